/*
 * Holds the settings that LivePlayBuild.build copies in and LivePlayEngine.onCreate reads, through
 * plain per-instance getters and setters. The constructor is private and getInstance is
 * package-private, so code outside this package gets a config only through the builder. The video
 * quality is static and shared by every config rather than stored per instance.
 */
package com.quavelio.livestream.liveplay;

import android.content.Context;
import android.view.SurfaceView;

import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.player.VideoView;

public class LivePlayConfig {

    private boolean isFrontCamera;
    private String rtmp_url_play_tcp;
    private String rtmp_url_tcp;
    /**
     * This default matches the builder's, but build always overwrites it.
     */
    private int playMode = 1;
    private Context context;
    private SurfaceView surfaceView;
    private VideoView videoView;

    /**
     * Because this is static, the last setVideoQuality call applies to all configs, and
     * getVideoQuality returns null until something sets it.
     */
    private static VideoQuality videoQuality;

    private LivePlayConfig() {
    }

    final static LivePlayConfig getInstance() {
        return new LivePlayConfig();
    }

    public static VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public static void setVideoQuality(VideoQuality videoQuality) {
        LivePlayConfig.videoQuality = videoQuality;
    }

    public void setFrontCamera(boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
    }

    public void setRtmp_url_play_tcp(String rtmp_url_play_tcp) {
        this.rtmp_url_play_tcp = rtmp_url_play_tcp;
    }

    public void setRtmp_url_tcp(String rtmp_url_tcp) {
        this.rtmp_url_tcp = rtmp_url_tcp;
    }

    public void setLivePlayMode(int mode) {
        this.playMode = mode;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public String getRtmp_url_play_tcp() {
        return rtmp_url_play_tcp;
    }

    public String getRtmp_url_tcp() {
        return rtmp_url_tcp;
    }

    public int getLivePlayMode() {
        return playMode;
    }


    public Context getContext() {
        return context;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public VideoView getVideoView() {
        return videoView;
    }


}
