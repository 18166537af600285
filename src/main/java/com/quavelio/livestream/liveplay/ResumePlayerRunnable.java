/*
 * Resumes the camera after a successful connection, using start if the engine's start() has run in
 * mode 2 or 4 and onResume otherwise.
 */
package com.quavelio.livestream.liveplay;

class ResumePlayerRunnable implements Runnable {
    final PlayerStateCallback callback;

    ResumePlayerRunnable(PlayerStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.munger.started) {
            callback.munger.videoPlayer.start();
        } else {
            callback.munger.videoPlayer.onResume();
        }
    }
}
