/*
 * Wraps an inflated dialog layout in a Dialog and keeps title, button labels, content text and
 * cancelability in fields set through chainable setters. The setters only store values, except
 * setContent, which also unhides the content view; show() copies the stored values into the views,
 * makes this holder the click handler of both buttons and displays the dialog. The cancel button
 * reports to the DialogListener first and then closes the dialog if it is showing, and the confirm
 * button reports through the listener's sure method.
 */
package com.quavelio.starspace.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavelio.starspace.R;

/**
 * 显示Dialog
 */
public class BaseDialogHolder implements View.OnClickListener {
    TextView btnTitle;
    TextView tv_dialog_content;
    Button btnCancel;
    Button btnSure;
    View view;
    /**
     * Defaults used by show() when the matching setter was never called; the content is empty
     * unless setContent is used.
     */
    String mTitle="Title";
    String mCancel="取消";
    String mSure="确认";
    String mContent="";
    boolean canCancel=true;
    private Dialog mDialog;

    DialogListener listener;

    public BaseDialogHolder(Context context) {

        view = View.inflate(context, R.layout.dialog, null);

        // The view must be inflated before initView runs, because initView looks up the child
        // views inside it.
        mDialog = new Dialog(context, R.style.Translucent_NoTitle);
        mDialog.setContentView(view);
        initView();
    }

    private void initView() {
        btnTitle= (TextView) view.findViewById(R.id.btnTitle);
        tv_dialog_content= (TextView) view.findViewById(R.id.tv_dialog_content);
        btnCancel= (Button) view.findViewById(R.id.btnCancel);
        btnSure= (Button) view.findViewById(R.id.btnSure);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                // The listener is told before the dialog is closed, so it still receives a dialog
                // that is open.
                if(listener!=null){
                    listener.cancel(mDialog);
                }
                if(mDialog!=null&&mDialog.isShowing()){
                    mDialog.cancel();
                }
                break;
            case R.id.btnSure:
                if(listener!=null){
                    listener.sure(mDialog);
                }
                if(mDialog!=null&&!mDialog.isShowing()){
                    mDialog.cancel();
                }
                break;

        }
    }
    /**
     * Each setter returns this so calls chain, e.g. new
     * BaseDialogHolder(ctx).setTitle(t).setContent(c).show().
     */
    public BaseDialogHolder setDialogListener(DialogListener listener){
        this.listener=listener;
        return this;
    }

    public BaseDialogHolder setSure(String mSure) {
        this.mSure = mSure;
        return this;
    }

    public BaseDialogHolder setCancelable(boolean canCancel) {
        this.canCancel = canCancel;
        return this;
    }


    public BaseDialogHolder setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public BaseDialogHolder setCancel(String mCancel) {
        this.mCancel = mCancel;
        return this;
    }



    /**
     * The content view is made visible now, but its text is applied only when show() runs.
     */
    public BaseDialogHolder setContent(String mContent) {
        this.mContent = mContent;
        tv_dialog_content.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Every call reapplies all stored values and rebinds the click handler, so setters called
     * after a show take effect on the next show.
     */
    public BaseDialogHolder show(){
        btnTitle.setText(mTitle);
        btnCancel.setText(mCancel);

        btnSure.setText(mSure);


        tv_dialog_content.setText(mContent);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // With canCancel false, the back key does not close the dialog and only the buttons can.
        mDialog.setCancelable(canCancel);
        mDialog.show();
        return this;
    }

    /**
     * Both callbacks receive the Dialog itself, so the caller can act on it directly.
     */
    public interface DialogListener {
        void cancel(Dialog mdialog);
        void sure(Dialog mdialog);
    }
}
