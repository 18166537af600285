/*
 * Engine-side receiver of stream events. It updates StateFlags and posts listener runnables to the
 * engine's mainHandler, so app callbacks run on that handler's thread rather than the caller's. It
 * reaches the engine's paused flag, listeners, handler and camera through package-visible fields.
 */
package com.quavelio.livestream.liveplay;

import com.quavelio.livestream.network.VideoBitrateStrategy;
import com.quavelio.livestream.liveplay.stateManage.StateFlags;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;

class PlayerStateCallback implements LivePlayEngine.PlayerStateListener {
    final LivePlayEngine munger;

    PlayerStateCallback(LivePlayEngine munger) {
        this.munger = munger;
    }

    @Override
    public void onStreamConnected() {
        // Setting 65536 lets setVideoBitrate push quality to the camera. Clearing 128 sends the
        // next onResume down the camera branch instead of restarting the RTMP service.
        StateFlags.addFlags(65536);
        StateFlags.removeFlags(1024);
        StateFlags.removeFlags(128);
        // While paused, the camera is left alone and onResume decides how to resume it.
        if (!munger.paused)

            munger.mainHandler.post(new ResumePlayerRunnable(this));
        if (munger.rtmpServerListener != null) {
            munger.mainHandler.post(new ConnectSuccessRunnable(this));
        }
    }

    @Override
    public void onStreamConnectFailed() {
        StateFlags.removeFlags(65536);
        if (munger.rtmpServerListener != null) {
            munger.mainHandler.post(new ConnectFailedRunnable(this));
        }
    }

    @Override
    public void onStreamStatus(int status) {
        munger.mainHandler.post(new StreamStatusRunnable(this, status));
    }

    @Override
    public int onAdjustBitrate(int sample_per_sec) {
        // Reads the default bitrate before and after the strategy runs. Example: 800000 before and
        // 600000 after gives onSpeedChange(samples, 800000, 600000) and returns 600000.
        int old_defaultbitrate = VideoQuality.getDefault().bitrate;
        VideoBitrateStrategy.getInstance().adjustBitrate(sample_per_sec);
        int defaultbitrate = VideoQuality.getDefault().bitrate;
        if (munger.onlyForTestListener != null) {
            munger.mainHandler.post(new SpeedChangedRunnable(this, sample_per_sec, old_defaultbitrate, defaultbitrate));
        }
        return defaultbitrate;
    }
}
