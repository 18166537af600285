/*
 * Public facade of the SDK, a lazily created singleton. Apart from getInstance and getSdkVersion,
 * each method forwards to the LivePlayEngine singleton, some after checks that throw
 * RuntimeException for a null config, a null context or a bitrate outside 10240 to 10485760. It
 * also declares the four listener interfaces that apps implement. The expected order is init with
 * the Application, then onCreate with a config from LivePlayBuild, then start, host-driven onPause
 * and onResume, stop and onDestroy. stop also resets PTS after the engine stops.
 */
package com.quavelio.livestream.liveplay;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.quavelio.livestream.liveplay.stateManage.LifecycleHandler;

import java.util.List;

//直播sdk对外暴露的接口类
public class LivePlaySDK implements LifecycleHandler {

    private static final String SDK_VERSION = "3.8.40";

    private static LivePlaySDK instance = null;

    private LivePlaySDK() {

    }

    public static LivePlaySDK getInstance() {
        if (instance == null) {
            instance = new LivePlaySDK();
        }
        return instance;
    }

    public void init(Application app) {
        LivePlayEngine.getInstance().init(app);
    }

    /**
     * Passing true pauses the RTMP service in onPause; the engine's default is true.
     */
    public void disConnectRtmpServerWhenOnPause(boolean disconnect) {
        LivePlayEngine.getInstance().setPauseAudioOnPause(disconnect);
    }

    public boolean isSupportMagicCamera() {
        return LivePlayEngine.getInstance().isSupportMagicCamera();
    }

    public void setNetWorkListener(NetWorkListener netWorkListener) {
        LivePlayEngine.getInstance().setNetWorkListener(netWorkListener);
    }

    public void setCameraListener(CameraListener cameraListener) {
        LivePlayEngine.getInstance().setCameraListener(cameraListener);
    }

    public void setOnlyForTestListener(OnlyForTestListener onlyForTestListener) {
        LivePlayEngine.getInstance().setOnlyForTestListener(onlyForTestListener);
    }

    public void setRtmpServerListener(RtmpServerListener rtmpServerListener) {
        LivePlayEngine.getInstance().setRtmpServerListener(rtmpServerListener);
    }

    /**
     * 参数range [10*1024, 10*1024*1024]
     * 超出范围直接抛异常
     */
    public void updateVideoBitrate(int bitrate) {
        // The bounds are inclusive: 10240 and 10485760 pass and 10239 throws. The engine then
        // checks its own wider range and pushes the value to the camera only while StateFlags bit
        // 65536 is set.
        if (bitrate < 10 * 1024 || bitrate > 10 * 1024 * 1024) {
            throw new RuntimeException("sdk---updateVideoBitrate()fail!!!  reason: parame can't small than 10*1024 or large than 10*1024*1024!!");
        }
        LivePlayEngine.getInstance().setVideoBitrate(bitrate);
    }

    /**
     * Private and called only from stop, so PTS is reset after each stop.
     */
    private void resetPts() {
        LivePlayEngine.getInstance().resetPts();
    }

    public void preloadLivestreams(String[] vids) {
        LivePlayEngine.getInstance().preloadLivestreams(vids);
    }

    /**
     * Driven by NetWorkChangeAdapter on NetworkHelper events; netWorkConnected receives the wifi
     * flag passed to the adapter.
     */
    public interface NetWorkListener {
        void netWorkDisconnected();

        void netWorkConnected(boolean isWifi);
    }

    /**
     * Calls arrive on the engine's mainHandler thread. Connect results come from
     * PlayerStateCallback, and the other callbacks come from StreamStatusRunnable for status codes
     * 3, 5, 6, 7 and 8.
     */
    public interface RtmpServerListener {
        void onStreamFinish();

        void onStreamStartReconnect();

        void onStreamReconnectSuccess();

        void onStreamReconnectFail();

        void onConnectSucc();

        void onConnectFailed();

        void onNetWorkBad();
    }

    /**
     * onSpeedChange gets the sample rate with the bitrate before and after each adjustment,
     * through SpeedChangedRunnable.
     */
    public interface OnlyForTestListener {
        void rtmpDataSended(boolean isProcess, int samples_per_sec, int send_byte_per_sec, int count_per_5sec);

        void onSpeedChange(int samples_per_sec, int old_defaultBitrate, int defaultbitrate);
    }

    public interface CameraListener {
        void permissionDeny(boolean audio);

        void zoomRatio(int ratio, int maxRatio);

        void switchCameraFinished();

        Camera.Size getCustomPreviewSize(int cam_id, List<Camera.Size> cameras_size);
    }

    public void zoomOrFoucus(MotionEvent event) {
        LivePlayEngine.getInstance().zoomOrFocus(event);
    }

    public void onTakePicture(com.seu.magicfilter.display.a_2.a_3 listener) {
        LivePlayEngine.getInstance().takePicture(listener);
    }

    public int getCurrentBitrate() {
        return LivePlayEngine.getInstance().getCurrentBitrate();
    }

    public void stopPreviewWhenStop(boolean close) {
        LivePlayEngine.getInstance().setStopPreviewOnStop(close);
    }

    public void pauseAudioWhenOnPause(boolean pause) {
        LivePlayEngine.getInstance().pauseAudioWhenOnPause(pause);
    }

    public void switchCamera() {
        LivePlayEngine.getInstance().switchCamera();
    }

    public void switchFlashLight(boolean open) {
        LivePlayEngine.getInstance().switchFlashLight(open);
    }

    public boolean isSupportRecordMode() {
        return LivePlayEngine.getInstance().isSupportRecordMode();
    }

    public CameraListener getCameraListener() {
        return LivePlayEngine.getInstance().getCameraListener();
    }

    public LivePlayEngine.PlayerStateListener getRTMPStateListener() {
        return LivePlayEngine.getInstance().getRtmpStateListener();
    }

    public NetWorkListener getNetWorkListener() {
        return LivePlayEngine.getInstance().getNetWorkListener();
    }

    public OnlyForTestListener getOnlyForTestListener() {
        return LivePlayEngine.getInstance().getOnlyForTestListener();
    }

    public RtmpServerListener getRtmpServerListener() {
        return LivePlayEngine.getInstance().getRtmpServerListener();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public boolean isFlashLightAvailable() {
        return LivePlayEngine.getInstance().isFlashLightAvailable();
    }

    /**
     * Throws on a null context before the camera part builds the preview view.
     */
    public SurfaceView getSurfaceView(Context context) {
        if(context == null) {
            throw new RuntimeException("sdk---getSurfaceView()fail!!!  reason: context=null");
        }
        return LivePlayEngine.getInstance().getSurfaceView(context);
    }

    public com.seu.magicfilter.display.a_2 getMagicCameraDisplay() {
        return LivePlayEngine.getInstance().getMagicCameraDisplay();
    }

    /**
     * Throws on a null config; otherwise it returns the engine's result, which is always 1.
     */
    @Override
    public int onCreate(LivePlayConfig livePlayConfig) {
        if(livePlayConfig == null) {
            throw new RuntimeException("sdk---onCreate()fail!!!  reason: livePlayConfig=null");
        }
        return LivePlayEngine.getInstance().onCreate(livePlayConfig);
    }

    /**
     * After this the engine holds no listeners, so they must be set again before the next onCreate
     * if callbacks are wanted.
     */
    @Override
    public void onDestroy() {
        LivePlayEngine.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        LivePlayEngine.getInstance().onPause();
    }

    @Override
    public void onResume() {
        LivePlayEngine.getInstance().onResume();
    }

    @Override
    public void start() {
        LivePlayEngine.getInstance().start();
    }

    /**
     * The engine stops its parts first, and then resetPts resets RtmpManager.
     */
    @Override
    public void stop() {
        LivePlayEngine.getInstance().stop();
        resetPts();
    }

}
