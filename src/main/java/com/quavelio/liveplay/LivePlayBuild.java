/*
 * Collects playback and capture settings through chained setters, then copies them into a new
 * LivePlayConfig when build() is called. Two setters check their input and throw a
 * RuntimeException: setContext rejects a null context, and setWaitTime rejects a wait time below
 * 1000. The preview size is written to a static field shared by every config, not to the returned
 * instance.
 */
package com.quavelio.liveplay;

import android.content.Context;
import android.view.SurfaceView;

import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.player.VideoView;

public class LivePlayBuild {
    private LivePlayBuild() {
    }

    /**
     * Returns a new builder on every call, so settings never carry over from one build to the
     * next.
     */
    public static LivePlayBuild getInstance() {
        return new LivePlayBuild();
    }

    private SurfaceView surfaceView;
    private VideoView videoView;
    private boolean isFrontCamera;
    /**
     * Defaults to play mode when setLivePlayMode is never called.
     */
    private int mPlayMode = LivePlayMode.MODE_PLAY;
    private String rtmp_url_tcp;
    private String rtmp_url_play_tcp;
    private Context context;
    private int waitTime;
    private VideoQuality videoQuality;

    public LivePlayConfig build() {
        LivePlayConfig livePlayConfig = LivePlayConfig.getInstance();
        livePlayConfig.setFrontCamera(isFrontCamera);
        livePlayConfig.setRtmp_url_play_tcp(rtmp_url_play_tcp);
        livePlayConfig.setRtmp_url_tcp(rtmp_url_tcp);
        livePlayConfig.setLivePlayMode(mPlayMode);
        livePlayConfig.setContext(context);
        livePlayConfig.setVideoView(videoView);
        livePlayConfig.setSurfaceView(surfaceView);
        // If setWaitTime was never called, this passes 0 and replaces the config's own default of
        // -1.
        livePlayConfig.setWaitTime(waitTime);
        // Writes the shared static quality, so the most recent build() sets it for every config.
        // If setSurfacePreviewSize was never called, this stores null.
        LivePlayConfig.setVideoQuality(videoQuality);
        return livePlayConfig;
    }

    public LivePlayBuild setContext(Context context) {
        if(context == null) {
            throw new RuntimeException("sdk---setContext()fail!!!  reason: setContext=null");
        }
        this.context = context;
        return this;
    }

    public LivePlayBuild setFrontCamera(boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
        return this;
    }

    public LivePlayBuild setLivePlayMode(int mode) {
        this.mPlayMode = mode;
        return this;
    }

    public LivePlayBuild setRtmp_url_play_tcp(String rtmp_url_play_tcp) {
        this.rtmp_url_play_tcp = rtmp_url_play_tcp;
        return this;
    }

    public LivePlayBuild setRtmp_url_tcp(String rtmp_url_tcp) {
        this.rtmp_url_tcp = rtmp_url_tcp;
        return this;
    }

    public LivePlayBuild setSurfacePreviewSize(int width, int height) {
        // Starts from the default quality and changes only the resolution. A later call replaces
        // the earlier result.
        videoQuality = VideoQuality.getDefault().withResolution(width, height);
        return this;
    }

    public LivePlayBuild setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        return this;
    }

    public LivePlayBuild setVideoView(VideoView cacheVideoView) {
        this.videoView = cacheVideoView;
        return this;
    }

    //等待时间不能小于1000
    public LivePlayBuild setWaitTime(int time) {
        // The bound is inclusive: 999 throws and 1000 is stored.
        if(time < 1000) {
            throw new RuntimeException("sdk---setWaitTime()fail!!!  reason: parame can't small than 1000!!");
        }
        this.waitTime = time;
        return this;
    }
}
