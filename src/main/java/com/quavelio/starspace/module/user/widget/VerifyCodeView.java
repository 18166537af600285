/*
 * Shows a send-code button whose label and enabled state follow CountDownService. Each instance
 * binds to the service, registers itself for tick and finish callbacks, and on connecting disables
 * itself if the service reports time remaining. Ticks show the remaining whole seconds, and
 * finishing re-enables the view. startCountDown and stopCountDown drive the countdown by stopping
 * and starting the service itself.
 */
package com.quavelio.starspace.module.user.widget;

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
import com.quavelio.starspace.module.user.AccountManager;
import com.quavelio.starspace.service.CountDownService;

public class VerifyCodeView extends TextView implements ServiceConnection, CountDownService.OnCountChangedAction {
    private CountDownService countDownService;
    /**
     * Updated by onServiceConnected, onTick and onFinish, so it reflects the last state the
     * service reported.
     */
    private boolean isCounting = false;
    private Intent intent = null;
    /**
     * Keeps bind and unbind calls paired, so onAttachedToWindow binds again only after a detach
     * has unbound.
     */
    private boolean isBound = false;

    public VerifyCodeView(Context context) {
        super(context);
        init();
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Every instance binds when constructed or re-attached and unbinds when detached from the window.
        getContext().bindService(new Intent(getContext(), CountDownService.class), this, Context.BIND_AUTO_CREATE);
        isBound = true;
        // Kept for rebinding on attach and for the start and stop calls.
        intent = new Intent(getContext(), CountDownService.class);
    }

    public boolean isCounting() {
        return isCounting;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isBound) {
            getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
            isBound = true;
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
        setText(R.string.label_get_auth_code_again);
        isCounting = false;
        // 这时候clear掉临时缓存
        AccountManager.getInstance(getContext()).saveTempPhone("");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only when the service hands back its CountDownService.MyBinder within the
        // same process.
        countDownService = ((CountDownService.MyBinder) service).getService();
        countDownService.setOnCountChangedAction(this);
        // 不为0说明正在计数
        isCounting = countDownService.getCurMillis() != 0;
        // Only disables the view here; when no count is running, the current enabled state is left
        // as it is.
        if (isCounting) {
            setEnabled(false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setEnabled(false);
        String regionFormat = getResources().getString(R.string.label_wait_auth_code);
        // Integer division drops the fraction, so 59,900 ms left is shown as 59.
        CharSequence text = String.format(regionFormat, millisUntilFinished / 1000);
        setText(new SpannableStringBuilder(text));
        isCounting = true;
    }

    /**
     * 开启计数
     *
     * @return 是否开启成功
     */
    public boolean startCountDown() {
        getContext().stopService(intent);
        // startService returns null when no matching service can be found, and that case is
        // reported as false.
        return getContext().startService(intent) != null;
    }

    public void stopCountDown() {
        getContext().stopService(intent);
    }
}
