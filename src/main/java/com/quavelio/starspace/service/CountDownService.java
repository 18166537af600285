/*
 * Runs one 60-second countdown that ticks once a second, records the remaining time in curMillis
 * and passes each tick and the finish to a single listener. A client binds, gets the instance
 * through MyBinder, sets the listener, and starts the timer with startService. On finish the
 * service resets curMillis and stops itself. Unbinding drops the listener, and destroying the
 * service cancels the timer.
 */
package com.quavelio.starspace.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

public class CountDownService extends Service {
    public static final long MILLIS_IN_FUTURE = 60 * 1000;
    /**
     * volatile, so a getCurMillis call on another thread sees the value most recently written by
     * the timer callbacks.
     */
    private volatile long curMillis = 0;  //当前的毫秒数
    private CountDownTimer mCountDownTimer; //计时器
    private OnCountChangedAction mAction;//接口

    private void start() {
        mCountDownTimer.start();
    }


    private void stop() {
        mCountDownTimer.cancel();
        mAction = null;
    }

    public long getCurMillis() {
        // Returns 0 before the first tick and after the countdown finishes.
        return curMillis;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCountDownTimer =
                new CountDownTimer(MILLIS_IN_FUTURE, 1000) {
                    @Override
                    public void onFinish() {
                        curMillis = 0;
                        if (mAction != null) {
                            mAction.onFinish();
                        }
                        // The service stops only if no client is still bound, and onDestroy then
                        // cancels the timer.
                        stopSelf();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        curMillis = millisUntilFinished;
                        if (mAction != null) {
                            mAction.onTick(millisUntilFinished);
                        }
                    }
                };
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        start();
        // If the process is killed, the system does not restart the service, so the countdown is
        // lost.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mAction = null;
        // Returning true makes the system call onRebind when a client binds again, so the listener
        // has to be set again after that bind.
        return true;
    }

    public void setOnCountChangedAction(OnCountChangedAction action) {
        this.mAction = action;
    }

    public interface OnCountChangedAction {
        abstract void onFinish();

        abstract void onTick(long millisUntilFinished);
    }

    /**
     * Lets clients in the same process reach the service instance directly.
     */
    public class MyBinder extends Binder {
        public CountDownService getService() {
            return CountDownService.this;
        }
    }
}
