/*
 * Base activity whose subclasses get shared lifecycle handling and dialog helpers. Each instance
 * is put into the ActivityStack map in onCreate, keyed by its toString() value, and taken out
 * again and handed to ActivityStack.recycle in onDestroy. Pause and resume are passed on to JPush.
 * One LoadingDialog field is shared by every loading helper: some variants reuse it, others
 * replace it, endLoading dismisses it and onDestroy dismisses and drops it. Message, error and
 * confirm helpers each build a new TwoButtonDialog and show it at once.
 */
package com.quavelio.starspace.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.Config;
import com.quavelio.starspace.R;

import utils.ActivityStack;
import utils.AppUtils;
import utils.ui.LoadingDialog;
import utils.ui.SlideEndLayout;
import utils.ui.TwoButtonDialog;

/**
 * 所有activity基类
 *
 */
public class BasicActivity extends AppCompatActivity {

    /**
     * Set to true only in onDestroy, before super.onDestroy runs; read by isFinishingOrDestroyed
     * and open to subclasses.
     */
    protected boolean isDestroy;
    /**
     * The single loading dialog this activity owns; null until a loading helper runs, and reset to
     * null in onDestroy.
     */
    private LoadingDialog loading;
    private SlideEndLayout root;

    /**
     * Does nothing when no dialog exists. It keeps the reference, so a later setLoading only
     * changes the tips of the dismissed dialog, while showLoading(String) sees isDismissed and
     * builds a new one.
     */
    public void endLoading() {
        if (loading != null)
            loading.dismiss();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard for this activity before the framework finish runs.
        AppUtils.dismissKeyboard(this);
        super.finish();
    }

    /**
     * True from the moment finish() has been called, or once onDestroy has run.
     */
    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before content is set, so subclasses call
        // setContentView only after super.onCreate, as CStarRankActivity does.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The static context in AppUtils is refreshed on every activity creation; the application
        // context is stored rather than the activity.
        AppUtils.context = getApplicationContext();

        ActivityStack as = ActivityStack.getInstance();
        // onDestroy removes the entry with the same toString() value, so the key must stay the
        // same for the activity's whole life.
        as.activities.put(toString(), this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack as = ActivityStack.getInstance();
        // remove returns the stored activity, or null when no entry has that key; the result goes
        // straight to recycle.
        ActivityStack.recycle(as.activities.remove(toString()));
        endLoading();
        loading=null;
        Config.dialog=null;
        // Set before super.onDestroy, so isFinishingOrDestroyed already returns true while
        // teardown runs.
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * Only the first call creates and shows the dialog; any later call, even after endLoading,
     * just updates the tips.
     */
    public void setLoading(String message) {
        if (loading == null) {
            loading = new LoadingDialog(this);
            loading.setTips(message);
            loading.show();
        } else
            loading.setTips(message);
    }

    public void setLoadingCancelable(boolean flag) {
        if (loading != null)
            loading.setCancelable(flag);
    }

    public void showBlockedConfirm(String content) {
        final Dialog dialog = new Dialog(this, R.style.style_black_dialog);
        dialog.setContentView(R.layout.t_black_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView content_tv = (TextView) dialog.findViewById(R.id.dialog_content);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        title.setVisibility(View.GONE);
        content_tv.setText(content);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 错误弹窗，默认标题
     *
     * @param res content
     */
    public void showErrorDialog(int res) {
        new TwoButtonDialog(this, R.string.t_error_title, res, null).show();
    }

    public void showErrorDialog(String msg) {
        new TwoButtonDialog(this, R.string.t_error_title, msg).show();
    }

    public void showLoading(final String tips) {
        // A new dialog is made when none exists or the previous one was dismissed. It is built on
        // the calling thread, but tips and show always run on the main thread, either at once or
        // posted through runOnUiThread.
        if (loading == null || loading.isDismissed()) {
            loading = new LoadingDialog(this);
        }
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            loading.setTips(tips);
            loading.show();
        }
        else runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   loading.setTips(tips);
                                   loading.show();
                               }
                           });
    }

    /**
     * Always dismisses any current dialog and shows a fresh one that carries a title.
     */
    public void showLoading(final String title, final String tips) {
        endLoading();
        loading = new LoadingDialog(this, title, tips);
        loading.show();
    }

    public void showLoading(final String tips, final boolean cancelable) {
        // isDestroyed exists only from API 17. On older devices this guard is skipped and the
        // method goes on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && isDestroyed())
            return;
        endLoading();
        // Off the main thread, both construction and show are posted, so the field is only set
        // once the Runnable runs.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            loading = new LoadingDialog(this, tips, cancelable);
            loading.show();
        }
        else runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   loading = new LoadingDialog(BasicActivity.this, tips, cancelable);
                                   loading.show();
                               }
                           });
    }

    /**
     * 消息弹窗
     *
     * @param res content
     */
    public void showMessageDialog(int res) {
        new TwoButtonDialog(this, R.string.t_message_title, res, null).show();
    }

    /**
     * With goBack, pressing OK sets RESULT_OK and finishes; without it, OK only closes the dialog.
     */
    public void showMessageDialog(final int res, final boolean goBack) {
        new TwoButtonDialog(this, R.string.t_message_title, res, new TwoButtonDialog.OkClickListener() {

            @Override
            public void onOK() {
                if (goBack) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }).show();
    }

    public void showMessageDialog(String msg) {
        new TwoButtonDialog(this, R.string.t_message_title, msg).show();
    }

    public void showMessageDialog(int titleRes, String msg) {
        new TwoButtonDialog(this, titleRes, msg).show();
    }

    public void showMessageDialog(int titleRes, int msgRes) {
        new TwoButtonDialog(this, titleRes, msgRes, null).show();
    }

    public void showMessageDialog(String title, String msg, String okBtnText,
                                  boolean cancelable,
                                  TwoButtonDialog.OkClickListener listener) {
        TwoButtonDialog dialog = new TwoButtonDialog(this, title, msg, okBtnText, listener);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void showMessageDialog(String title, String msg, TwoButtonDialog.OkClickListener listener) {
        new TwoButtonDialog(this, title, msg, null, listener).show();
    }

    public void showMessageDialog(String msg, final boolean goBack) {
        // Passes a null title and makes the dialog non-cancelable, so only its buttons close it.
        TwoButtonDialog two_btn_dialog = new TwoButtonDialog(this, null, msg, null, new TwoButtonDialog.OkClickListener() {

            @Override
            public void onOK() {
                if (goBack) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        two_btn_dialog.setCancelable(false);
        two_btn_dialog.show();
    }

    /**
     * 消息确认弹窗
     *
     * @param res content
     */
    public void showMessageDialogConfirm(int res) {
        new TwoButtonDialog(this, res).show();
    }

    public void showMessageDialogConfirm(String msg) {
        new TwoButtonDialog(this, msg).show();
    }

    public void showMessageDialogConfirmWithoutTitle(String msg){
        // The byte argument only picks a different TwoButtonDialog constructor from the one
        // showMessageDialogConfirm(String) uses.
        new TwoButtonDialog(this, msg, (byte) 0).show();
    }

    /**
     * Returns the dialog so the caller can dismiss or change it later; the six-argument overload
     * below does the same setup but returns nothing and leaves cancelOnBack alone.
     */
    public TwoButtonDialog showTwoBtnDialog(String title, String content, int leftText, int rightText, boolean cancelable, TwoButtonDialog.DialogClickListener listener, boolean cancelOnBack) {
        TwoButtonDialog dialog = new TwoButtonDialog(this, title, content, leftText, rightText, listener);
        // Back-key behaviour follows cancelOnBack, while outside taps and general cancel follow
        // cancelable.
        dialog.cancelOnBack = cancelOnBack;
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public void showTwoBtnDialog(String title, String content, int leftText, int rightText, boolean cancelable, TwoButtonDialog.DialogClickListener listener) {
        TwoButtonDialog two_btn_dialog = new TwoButtonDialog(this, title, content, leftText, rightText, listener);
        two_btn_dialog.setCanceledOnTouchOutside(cancelable);
        two_btn_dialog.setCancelable(cancelable);
        two_btn_dialog.show();
    }


    private  int  enterAnim=0;
    private  int  exitAnim=0;

    /**
     * Stores both animations only when both are non-zero, and returns whether it did. Example:
     * (someAnim, 0) returns false and keeps the earlier values.
     */
    protected  boolean specifiedAnim(int enter,int out){
        boolean result=false;
        if(enter!=0&&out!=0){
            enterAnim=enter;
            exitAnim=out;
            result=true;
        }
        return  result;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

}
