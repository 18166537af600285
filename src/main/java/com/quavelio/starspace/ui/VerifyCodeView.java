/*
 * A text view that mirrors a verification-code countdown kept in CountDownService. It binds to the
 * service when built, binds again on reattach, and unbinds on detach. Once connected, it registers
 * itself as the listener, so onTick disables it and shows the remaining seconds, and onFinish
 * restores the default text. startCountDown only starts the service, and ticks reach the view
 * through the bound listener.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.app.AccountManager;
import com.quavelio.starspace.service.CountDownService;

public class VerifyCodeView extends TextView implements ServiceConnection,CountDownService.OnCountChangedAction {

    private CountDownService countDownService;
    /**
     * Also set from the service's remaining time on connect, so a countdown started before this
     * view existed still marks it as counting.
     */
    private boolean isCounting = false;
    private boolean isBound = false;

    public VerifyCodeView(Context context) {
        super(context);
        init();
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor binds, and BIND_AUTO_CREATE creates the service if needed. This is paired
     * with the unbind in onDetachedFromWindow, and a reattach binds again.
     */
    private void init() {
        Intent intent = new Intent(getContext(), CountDownService.class);
        getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        isBound = true;
    }

    public boolean isCounting() {
        return isCounting;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isBound) {
            init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isBound) {
            getContext().unbindService(this);
            isBound = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinish() {
        setEnabled(true);
        setText(R.string.verify_code_desc);
        isCounting = false;
        // Clears the stored temporary phone number when the countdown ends.
        AccountManager.getInstance(getContext()).saveTempPhone("");
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        CountDownService.MyBinder myBinder = (CountDownService.MyBinder) service;
        countDownService = myBinder.getService();

        //设置监听
        countDownService.setOnCountChangedAction(this);

        // A nonzero remaining time means a countdown is already running. The view is disabled now,
        // and the text is left to the next onTick.
        isCounting = countDownService.getCurMillis() != 0;
        if (isCounting) {
            setEnabled(false);
        }

    }

    @Override
    public void onTick(long timeTick) {
        setEnabled(false);
        // Integer division truncates, so 5999 ms shows as 5 seconds.
        long seconds = timeTick / 1000;
        String text = String.format(getResources().getString(R.string.verify_code_count_down), seconds);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        setText(style);
        isCounting = true;
    }

    public void onServiceDisconnected(ComponentName name) {

    }

    public void startCountDown() {
        //启动CountDownService
        Intent countDownService = new Intent(getContext(), CountDownService.class);
        // A started service is not stopped when this view unbinds, so the countdown can outlive
        // the view.
        getContext().startService(countDownService);
    }

}
