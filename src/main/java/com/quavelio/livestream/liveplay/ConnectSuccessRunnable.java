/*
 * Delivers onConnectSucc to the engine's RtmpServerListener on the main handler's thread;
 * PlayerStateCallback.onStreamConnected posts it.
 */
package com.quavelio.livestream.liveplay;

class ConnectSuccessRunnable implements Runnable {
    final PlayerStateCallback callback;

    ConnectSuccessRunnable(PlayerStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The listener is checked again when the task runs, because onDestroy can null it after
        // the task was posted.
        if (callback.munger.rtmpServerListener != null) {
            callback.munger.rtmpServerListener.onConnectSucc();
        }
    }
}
