/*
 * Hands results to a BackgroundExecutor.ResultCallback on the thread of the Looper it is built
 * with. A message whose what is -40000 passes its obj to the callback, and any other message is
 * ignored.
 */
package com.quavelio.livestream.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackHandler extends Handler {
    final BackgroundExecutor.ResultCallback owner;

    CallbackHandler(BackgroundExecutor.ResultCallback callback, Looper looper) {
        super(looper);
        this.owner = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -40000:
                owner.onResult(msg.obj);
                break;

            default:
                break;
        }
    }
}
