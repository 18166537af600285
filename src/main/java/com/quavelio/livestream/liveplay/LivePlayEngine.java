/*
 * Singleton core behind LivePlaySDK. init sets up the global services, and then onCreate, start,
 * onPause, onResume, stop and onDestroy drive three parts, a PlayerStateManage, an RtmpService and
 * a CameraStateManage, chosen by the config's play mode. Stream events return through
 * PlayerStateCallback, which changes StateFlags and posts runnables to mainHandler; those
 * runnables read this engine's package-visible listener, paused and started fields. StateFlags is
 * the shared state: bits set on connect and cleared on failure decide whether a bitrate change
 * reaches the camera and which branch onResume takes. onCreate sets the mode that start and
 * onResume test, so it must come before them.
 */
package com.quavelio.livestream.liveplay;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.alnolia.media.Media;
import com.alnolia.media.MediaStastic;
import com.quavelio.livestream.config.RemoteConfig;
import com.quavelio.livestream.config.RtmpManager;
import com.quavelio.livestream.env.AppEnvironment;
import com.quavelio.jni.LivePortalUtils;
import com.quavelio.livestream.liveplay.stateManage.CameraStateManage;
import com.quavelio.livestream.liveplay.stateManage.LifecycleHandler;
import com.quavelio.livestream.liveplay.stateManage.PlayerStateManage;
import com.quavelio.livestream.liveplay.stateManage.RecorderConfigurator;
import com.quavelio.livestream.liveplay.stateManage.RtmpService;
import com.quavelio.livestream.liveplay.stateManage.StateFlags;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.network.NetMonitor;
import com.quavelio.livestream.network.NetworkHelper;
import com.quavelio.player.WakeLocker;
import com.quavelio.livestream.report.ReportManager;

import me.relex.camerafilter.video.TextureMovieEncoder;

public class LivePlayEngine implements LifecycleHandler {
    /**
     * Created lazily and never replaced; onDestroy clears its listeners but keeps the instance.
     */
    private static LivePlayEngine instance = null;
    /**
     * Stays -1 until onCreate copies the config's mode. -1 matches no mode check, so before then
     * start() runs only playerStateManage.start.
     */
    private int livePlayMode = -1;
    /**
     * start() sets this to true in modes 2 and 4; onCreate and onResume's flag-128 branch clear
     * it. onResume and ResumePlayerRunnable use it to choose videoPlayer.start over
     * videoPlayer.onResume.
     */
    boolean started;

    /**
     * Package-visible so NetWorkChangeAdapter and the posted runnables can read it; onDestroy
     * nulls it along with the other three listeners.
     */
    LivePlaySDK.NetWorkListener netWorkListener;
    private LivePlaySDK.CameraListener cameraListener;
    LivePlaySDK.OnlyForTestListener onlyForTestListener;
    LivePlaySDK.RtmpServerListener rtmpServerListener;
    /**
     * True from onPause until the end of onResume. PlayerStateCallback.onStreamConnected skips
     * resuming the camera while it is set.
     */
    boolean paused = false;

    /**
     * Registered with NetworkHelper in onCreate and removed in onDestroy; it forwards connectivity
     * changes to netWorkListener.
     */
    private NetworkHelper.NetWorkChangeListener networkChangeListener = new NetWorkChangeAdapter(this);

    private PlayerStateListener playerStateCallback = new PlayerStateCallback(this);
    /**
     * When true, onPause also pauses the RTMP service; LivePlaySDK.disConnectRtmpServerWhenOnPause
     * sets it.
     */
    private boolean pauseAudioOnPause = true;

    private LivePlayEngine() {
    }

    public static LivePlayEngine getInstance() {
        // The first call also creates mainHandler, so it must come from a thread with a Looper.
        if (instance == null) {
            instance = new LivePlayEngine();
        }
        return instance;
    }

    private void registerNetMonitor(Context ctx) {
        NetworkHelper.init(ctx);

        NetMonitor monitor = new NetMonitor();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ctx.registerReceiver(monitor, filter);
    }

    /**
     * Created and started only in modes 2 and 4, but paused, stopped and destroyed in every mode.
     */
    private RtmpService audioPlayer = new RtmpService();

    /**
     * Package-visible because ResumePlayerRunnable drives it; it is created only in modes 2 and 4.
     */
    CameraStateManage videoPlayer = new CameraStateManage();

    /**
     * Created only in modes 1 and 4, yet start() starts it in every mode.
     */
    private PlayerStateManage playerStateManage = new PlayerStateManage();
    /**
     * Bound to the Looper of the thread that first called getInstance. Every listener callback and
     * toast is posted through it, so they run on that thread.
     */
    Handler mainHandler = new Handler();

    public SurfaceView getSurfaceView(Context context){
        return videoPlayer.createPreviewView(context);
    }

    public void setVideoBitrate(int bitrate) {
        // Values outside 1000 to 20971520 are dropped silently. LivePlaySDK.updateVideoBitrate
        // only lets 10240 to 10485760 through, so this check never trips on that path.
        if (bitrate < 1000 || bitrate > 20971520) {
            return;
        }
        VideoQuality videoQuality = VideoQuality.getDefault();
        // Reports the old bitrate and the new one before the overwrite, for example 800000 then
        // 1200000.
        ReportManager.reportRtmpEvent(100, videoQuality.bitrate, bitrate);
        // The default quality takes the new value whether or not the flag is set, so
        // getCurrentBitrate reports it at once.
        videoQuality.bitrate = bitrate;
        // Bit 65536 is added by PlayerStateCallback.onStreamConnected and removed by
        // onStreamConnectFailed, so the camera receives the new quality only between those two
        // events.
        if(StateFlags.hasFlags(65536)){
            mainHandler.post(new BitrateSuccessToastRunnable(this));
            videoPlayer.setVideoQuality(videoQuality);
        }else{
            mainHandler.post(new BitrateFailToastRunnable(this));
        }
    }



    /**
     * Stores the application in AppEnvironment first, then initialises each global service with it
     * and registers the connectivity receiver. RemoteConfig is started here, and clearStatistics
     * stops it.
     */
    public void init(Application application) {
        AppEnvironment.setContext(application);
        AppEnvironment.markStartTime();
        AppEnvironment.setApplication(application);
        RtmpManager.getInstance();
        Media.init(application);
        registerNetMonitor(application);
        RecorderConfigurator.configure(application);
        MediaStastic.getInstance(application);
        TextureMovieEncoder.initialize(application);
        com.seu.magicfilter.filter.a.a_2.a(application);
        RemoteConfig.getInstance().start();
        ReportManager.reportDeviceInfo();
    }

    public void zoomOrFocus(MotionEvent event) {
        videoPlayer.dispatchTouch(event);
    }

    public void takePicture(com.seu.magicfilter.display.a_2.a_3 complete) {
        videoPlayer.queueFilterChange(complete);
    }

    public void setCameraListener(LivePlaySDK.CameraListener listener) {
        this.cameraListener = listener;
    }

    public void setNetWorkListener(LivePlaySDK.NetWorkListener listener) {
        this.netWorkListener = listener;
    }

    public void setOnlyForTestListener(LivePlaySDK.OnlyForTestListener listener) {
        this.onlyForTestListener = listener;
    }

    public void setRtmpServerListener(LivePlaySDK.RtmpServerListener listener) {
        this.rtmpServerListener = listener;
    }

    public void setPauseAudioOnPause(boolean pause) {
        this.pauseAudioOnPause = pause;
    }

    public void preloadLivestreams(String[] vids) {
        LivePortalUtils.requestCDN(vids);
    }

    public void clearStatistics() {
        // Only stops the RemoteConfig that init started.
        RemoteConfig.getInstance().stop();
    }

    public void setStopPreviewOnStop(boolean aBoolean) {
        videoPlayer.setMirror(aBoolean);
    }

    public void resetPts() {
        // LivePlaySDK.stop calls this after the engine's stop, through its private resetPts.
        RtmpManager.getInstance().reset();
    }

    public void pauseAudioWhenOnPause(boolean pause) {
        videoPlayer.setReleaseOnPause(pause);
    }

    public void switchCamera() {
        videoPlayer.switchCamera();
    }

    public void switchFlashLight(boolean open) {
        videoPlayer.setFlashEnabled(open);
    }

    public com.seu.magicfilter.display.a_2 getMagicCameraDisplay() {
        return videoPlayer.getFilterDisplay();
    }


    public PlayerStateListener getRtmpStateListener() {
        return playerStateCallback;
    }

    public boolean isSupportMagicCamera() {
        return videoPlayer.isEncodeSupported();
    }


    public boolean isRecording() {
        return videoPlayer.supportsGlFilter();
    }

    public int getCurrentBitrate() {
        // Reads the shared default quality, which setVideoBitrate writes even when the change is
        // not pushed to the camera.
        return VideoQuality.getDefault().bitrate;
    }

    public boolean isSupportRecordMode() {
        return videoPlayer.isFlashSupported();
    }

    public boolean isFlashLightAvailable() {
        return videoPlayer.isFlashAvailable();
    }

    public LivePlaySDK.NetWorkListener getNetWorkListener() {
        return netWorkListener;
    }



    public LivePlaySDK.CameraListener getCameraListener() {
        return cameraListener;
    }

    public LivePlaySDK.OnlyForTestListener getOnlyForTestListener() {
        return onlyForTestListener;
    }

    public LivePlaySDK.RtmpServerListener getRtmpServerListener() {
        return rtmpServerListener;
    }

    /**
     * Implemented by PlayerStateCallback. onAdjustBitrate receives a per-second sample count and
     * returns the bitrate to use next.
     */
    public interface PlayerStateListener {
        void onStreamConnected();

        void onStreamConnectFailed();

        void onStreamStatus(int status);

        int onAdjustBitrate(int samples);
    }







    /**
     * Resets started, takes the play mode and registers for network changes. Mode 1 creates only
     * the player state manager, mode 2 only the RTMP service and camera, and mode 4 all three; any
     * other value creates none. The return value is always 1.
     */
    @Override
    public int onCreate(LivePlayConfig livePlayConfig) {
        started = false;
        livePlayMode = livePlayConfig.getLivePlayMode();

        NetworkHelper.getInstance().setNetWorkChangeListener(networkChangeListener);


        if (livePlayMode == 1 || livePlayMode == 4) {
            playerStateManage.onCreate(livePlayConfig);
        }

        if (livePlayMode == 4 || livePlayMode == 2) {
            audioPlayer.onCreate(livePlayConfig);
            videoPlayer.onCreate(livePlayConfig);
        }


        return 1;
    }

    /**
     * Tears down all three parts whatever the mode and clears every StateFlags bit, so the next
     * session starts with none set. It then nulls the listeners, so queued runnables that
     * null-check them skip their callback.
     */
    @Override
    public void onDestroy() {
        audioPlayer.onDestroy();
        videoPlayer.onDestroy();
        playerStateManage.onDestroy();
        StateFlags.clearFlags();
        NetworkHelper.getInstance().removeNetWorkChangeListener(networkChangeListener);
        com.seu.magicfilter.filter.a.a_2.a(null);
        rtmpServerListener = null;
        cameraListener = null;
        netWorkListener = null;
        onlyForTestListener = null;
    }

    /**
     * paused is set first, so a connect callback during pause does not restart the camera. The
     * wake lock that onResume acquires is released, and the RTMP service is paused only if
     * pauseAudioOnPause is true.
     */
    @Override
    public void onPause() {
        paused = true;
        WakeLocker.release();
        playerStateManage.onPause();
        if (pauseAudioOnPause)
            audioPlayer.onPause();

        videoPlayer.onPause();
        ReportManager.reportDeviceInfo();
    }

    /**
     * Bit 2048 restarts the player state manager. If bit 128 is set (onStreamConnected clears it),
     * modes 2 and 4 reset started and restart the RTMP service, and the camera is left for a later
     * ResumePlayerRunnable, which then calls videoPlayer.onResume. Otherwise the camera resumes
     * with onResume if bit 64 is set or start has not run, and with start otherwise. Example: mode
     * 2 after start(), with bits 128 and 64 clear, gives videoPlayer.start().
     */
    @Override
    public void onResume() {
        WakeLocker.acquire();
        if (StateFlags.hasFlags(2048)) {
            playerStateManage.start();
        }

        if (StateFlags.hasFlags(128)) {
            if (livePlayMode == 4 || livePlayMode == 2) {
                started = false;
                audioPlayer.start();
            }
        } else {
            if (StateFlags.hasFlags(64) || !started)
                videoPlayer.onResume();
            else
                videoPlayer.start();
        }

        paused = false;
    }

    public void startPreview() {
        videoPlayer.disableEncoding();
    }

    public void stopPreview() {
        videoPlayer.disableFlash();
    }

    /**
     * Starts the player state manager in every mode. Only modes 2 and 4 mark started, report event
     * -999 and start the RTMP service. The camera is not started here; ResumePlayerRunnable starts
     * it on the next onStreamConnected, now that started is true.
     */
    @Override
    public void start() {
        playerStateManage.start();
        if (livePlayMode == 4 || livePlayMode == 2) {
            started = true;
            ReportManager.reportRtmpEvent(-999, 0, 0);
            audioPlayer.start();
        }
    }

    /**
     * Stops all three parts regardless of mode and leaves started and StateFlags unchanged;
     * LivePlaySDK.stop resets PTS afterwards.
     */
    @Override
    public void stop() {
        playerStateManage.stop();
        audioPlayer.stop();
        videoPlayer.stop();
    }

}
