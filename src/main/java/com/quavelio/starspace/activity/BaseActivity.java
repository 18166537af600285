/*
 * Base activity for the app's screens. It sets TAG to the runtime subclass name and reports resume
 * and pause to Umeng analytics. It hides the soft keyboard on pause and passes every activity
 * result to the Umeng SSO callback, which share and login flows rely on. It also offers toast
 * helpers that delegate to ToastUtil.
 */
package com.quavelio.starspace.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.quavelio.starspace.utils.UmengUtils;

import utils.AppUtils;
import utils.ui.ToastUtil;

/**
 * 基类activity
 */
public class BaseActivity extends BasicActivity {
    public String TAG = BaseActivity.class.getSimpleName();

    public BaseActivity() {
        // getClass gives the concrete subclass, so each screen logs with its own name.
        TAG = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 4.4以上的系统设置透明状态栏和导航栏
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

        // Hides the keyboard on every pause so it does not stay open over the next screen.
        AppUtils.dismissKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code, after the framework handles it.
        UmengUtils.ssoCallback(this, requestCode, resultCode, data);
    }

    public void showToast(@StringRes int messageId) {
        // Resource-id toasts appear at the bottom, while the CharSequence overload uses
        // ToastUtil's default placement.
        ToastUtil.show(messageId, Gravity.BOTTOM);
    }

    public void showToast(@NonNull CharSequence message) {
        ToastUtil.show(message);
    }



    public void showLongToast(@StringRes int messageId) {
        ToastUtil.showLong(messageId);
    }

    public void showToastInCenter(int messageId) {
        ToastUtil.show(messageId, Gravity.CENTER);
    }

    public void showLongToast(@NonNull CharSequence message) {
        ToastUtil.showLong(message);
    }

    /**
     * Returns the Toast so the caller can cancel it early.
     */
    public Toast showToastCanCancel(@StringRes int msgId) {
        return ToastUtil.showCancelable(AppUtils.getString(msgId));
    }
}
