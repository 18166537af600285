/*
 * Fetches operation data through SysManager in one of three ways: right away, after a delay on a
 * Handler, or with the result posted as an EventBus OperationEvent. One lazily created instance is
 * shared. Its Handler binds to the Looper of the thread that first calls getInstance, so that
 * thread needs a Looper, and delayed fetches start on it.
 */
package com.quavelio.starspace.utils;

import android.os.Handler;

import com.quavelio.starspace.bean.Operation;
import com.quavelio.starspace.event.OperationEvent;
import com.quavelio.starspace.http.RespCallback;
import com.quavelio.starspace.http.busimanager.SysManager;

import de.greenrobot.event.EventBus;

public class OperationHelper {
    private static OperationHelper sInstance;
    private Handler handler = new Handler();

    /**
     * Same as fetchDelay, but the caller chooses the delay in milliseconds.
     */
    private void fetch(final RespCallback<Operation> callback, long millis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SysManager.fetchOperation(callback);
            }
        }, millis);
    }

    public static OperationHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OperationHelper();
        }

        return sInstance;
    }

    /**
     * Only onSuccess is overridden, so an event is posted only when data arrives, carrying the
     * code 24577 on the default EventBus.
     */
    public void asyncFetch() {
        SysManager.fetchOperation(new RespCallback<Operation>() {
            @Override
            public void onSuccess(Operation data) {
                EventBus.getDefault().post(new OperationEvent(24577, data));
            }
        });
    }

    /**
     * 延迟 1000 毫秒后拉取
     */
    public void fetchDelay(final RespCallback<Operation> callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SysManager.fetchOperation(callback);
            }
        }, 1000);
    }

    public void fetchImmediately(RespCallback<Operation> callback) {
        SysManager.fetchOperation(callback);
    }
}
