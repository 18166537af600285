/*
 * Fluent builder that collects the camera flag, two RTMP URLs, a play mode, a context, views and a
 * preview size, and copies them into a new LivePlayConfig in build(). Each setter returns this for
 * chaining, and only setContext validates its argument. Builders share nothing with each other
 * except the static video quality that build writes into LivePlayConfig.
 */
package com.quavelio.livestream.liveplay;

import android.content.Context;
import android.view.SurfaceView;

import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.player.VideoView;

public class LivePlayBuild {

    private boolean isFrontCamera;
    private String rtmp_url_play_tcp;
    private String rtmp_url_tcp;
    /**
     * Default 1 is kept if setLivePlayMode is never called, and LivePlayEngine.onCreate then
     * creates only the player state manager, not the RTMP service or camera.
     */
    private int mPlayMode = 1;
    private Context context;
    private SurfaceView surfaceView;
    private VideoView videoView;
    private VideoQuality videoQuality;


    private LivePlayBuild() {
    }

    /**
     * Returns a new builder on every call, despite the name.
     */
    public static LivePlayBuild getInstance() {
        return new LivePlayBuild();
    }

    public LivePlayBuild setFrontCamera(boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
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

    public LivePlayBuild setLivePlayMode(int mode) {
        this.mPlayMode = mode;
        return this;
    }

    public LivePlayBuild setContext(Context context) {
        // A null context throws at once, so the chain stops before build can copy it.
        if(context == null) {
            throw new RuntimeException("sdk---setContext()fail!!!  reason: setContext=null");
        }
        this.context = context;
        return this;
    }

    public LivePlayBuild setVideoView(VideoView videoView) {
        this.videoView = videoView;
        return this;
    }

    public LivePlayBuild setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;

        return this;
    }

    public LivePlayBuild setSurfacePreviewSize(int width,int height){
        // Starts from VideoQuality.getDefault() and sets the resolution. Only this setter fills
        // videoQuality; without it, build passes null on.
        videoQuality = VideoQuality.getDefault().setResolution(width,height);

        return this;
    }

    public LivePlayConfig build() {
        LivePlayConfig livePlayConfig = LivePlayConfig.getInstance();
        livePlayConfig.setFrontCamera(isFrontCamera);
        livePlayConfig.setRtmp_url_play_tcp(rtmp_url_play_tcp);
        livePlayConfig.setRtmp_url_tcp(rtmp_url_tcp);
        livePlayConfig.setLivePlayMode(mPlayMode);
        livePlayConfig.setContext(context);
        livePlayConfig.setVideoView(videoView);
        livePlayConfig.setSurfaceView(surfaceView);
        // This is a static setter, so every build overwrites the one quality shared by all
        // configs, with null if setSurfacePreviewSize was not called. The last build wins.
        LivePlayConfig.setVideoQuality(videoQuality);
        return livePlayConfig;
    }




}
