/*
 * Maps a stream status code from PlayerStateCallback.onStreamStatus to one RtmpServerListener
 * callback on the main handler's thread. Code 3 calls onStreamFinish, 5 onStreamReconnectFail, 6
 * onStreamStartReconnect, 7 onStreamReconnectSuccess and 8 onNetWorkBad. Any other code is
 * ignored, and each branch checks for a null listener, so nothing happens after onDestroy.
 */
package com.quavelio.livestream.liveplay;

class StreamStatusRunnable implements Runnable {
    final PlayerStateCallback callback;
    private final int status;

    StreamStatusRunnable(PlayerStateCallback callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        // Example: status 6 calls onStreamStartReconnect, while status 4 matches no branch and
        // does nothing.
        if (status == 3) {
            if (callback.munger.rtmpServerListener != null) {
                callback.munger.rtmpServerListener.onStreamFinish();
            }
        } else if (status == 5) {
            if (callback.munger.rtmpServerListener != null) {
                callback.munger.rtmpServerListener.onStreamReconnectFail();
            }
        } else if (status == 6) {
            if (callback.munger.rtmpServerListener != null) {
                callback.munger.rtmpServerListener.onStreamStartReconnect();;
            }
        } else if (status == 7) {
            if (callback.munger.rtmpServerListener != null) {
                callback.munger.rtmpServerListener.onStreamReconnectSuccess();
            }
        } else if (status == 8) {
            if (callback.munger.rtmpServerListener != null) {
                callback.munger.rtmpServerListener.onNetWorkBad();
            }
        }
    }
}
