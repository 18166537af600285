/*
 * Holds the settings produced by LivePlayBuild and hands them out through getters, while its
 * setters store values without checks. Only code in this package can create an instance, through
 * getInstance, so callers outside the package get one from the builder. Video quality is the only
 * static field, so one value is shared by every instance and is kept between builds.
 */
package com.quavelio.liveplay;

import android.content.Context;
import android.view.SurfaceView;

import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.player.VideoView;

public class LivePlayConfig {
    private int playMode = LivePlayMode.MODE_PLAY;
    private SurfaceView surfaceView;
    private boolean isFrontCamera;
    private String rtmp_url_tcp;
    private String rtmp_url_play_tcp;
    private Context context;
    private VideoView videoView;
    /**
     * A value of -1 means the wait time was never set. build() always overwrites it with the
     * builder's value, which is at least 1000, or 0 if setWaitTime was not called.
     */
    private int waitTime = -1;
    private static VideoQuality videoQuality;

    private LivePlayConfig() {
    }

    /**
     * Package-private factory that returns a new instance on each call, since the constructor is
     * private.
     */
    static final LivePlayConfig getInstance() {
        return new LivePlayConfig();
    }

    public static VideoQuality getVideoQuality() {
        return videoQuality;
    }

    /**
     * Because the field is static, replacing the quality changes what every existing config
     * returns from getVideoQuality.
     */
    public static void setVideoQuality(VideoQuality videoQualityNew) {
        videoQuality = videoQualityNew;
    }

    public Context getContext() {
        return context;
    }

    public int getLivePlayMode() {
        return playMode;
    }

    public String getRtmp_url_play_tcp() {
        return rtmp_url_play_tcp;
    }

    public String getRtmp_url_tcp() {
        return rtmp_url_tcp;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFrontCamera(boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
    }

    public void setLivePlayMode(int livePlayMode) {
        this.playMode = livePlayMode;
    }

    public void setRtmp_url_play_tcp(String rtmp_url_play_tcp) {
        this.rtmp_url_play_tcp = rtmp_url_play_tcp;
    }

    public void setRtmp_url_tcp(String rtmp_url_tcp) {
        this.rtmp_url_tcp = rtmp_url_tcp;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
