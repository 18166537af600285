/*
 * Delivers one bitrate adjustment to OnlyForTestListener.onSpeedChange on the main handler's
 * thread. The values are captured when PlayerStateCallback.onAdjustBitrate posts it.
 */
package com.quavelio.livestream.liveplay;

class SpeedChangedRunnable implements Runnable {
    final PlayerStateCallback callback;
    /**
     * The per-second sample count given to onAdjustBitrate, not a bitrate.
     */
    private final int speed;
    private final int previousBitrate;
    private final int currentBitrate;

    SpeedChangedRunnable(PlayerStateCallback callback, int speed, int previousBitrate, int currentBitrate) {
        this.callback = callback;
        this.speed = speed;
        this.previousBitrate = previousBitrate;
        this.currentBitrate = currentBitrate;
    }

    @Override
    public void run() {
        callback.munger.onlyForTestListener.onSpeedChange(speed, previousBitrate, currentBitrate);
    }
}
