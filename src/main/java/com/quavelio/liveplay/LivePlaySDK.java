/*
 * Public entry point to the live player: a lazily created singleton whose methods each forward to
 * LivePlayer's shared instance. It adds only argument checks and a pts reset after stop. Per its
 * own comments, the host calls init from the Application, then onCreate with a config from
 * LivePlayBuild, and then relays the page's onResume, onPause and onDestroy. Several flag setters
 * choose what the player does on those lifecycle calls. LiveSdkListener defines the callbacks for
 * connection, network, stream and camera events.
 */
package com.quavelio.liveplay;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.seu.magicfilter.display.MagicCameraDisplay;
import com.quavelio.liveplay.stateManage.PlayerController;

import java.util.List;

public class LivePlaySDK implements PlayerController {
    private static LivePlaySDK instance = null;

    /**
     * Created on the first call and returned unchanged afterwards. It holds no state of its own
     * and only routes calls to the player.
     */
    public static LivePlaySDK getInstance() {
        if(instance == null) {
            instance = new LivePlaySDK();
        }
        return instance;
    }

    private LivePlaySDK() {
    }
    /**
     * 判断当前设备是否支持录制模式，true：支持。false:不支持
     *
     */
    public static boolean isSupportRecordMode() {
        // Static, so it can be checked without first getting the SDK instance.
        return LivePlayer.isSupportRecordMode();
    }

    private void resetPts() {
        LivePlayer.getInstance().resetPts();
    }

    /**
     * 页面onPause时是否断开与rtmp服务器的连接，true:断开连接
     *
     */
    public void disConnectRtmpServerWhenOnPause(boolean hand) {
        LivePlayer.getInstance().setDisconnectOnPause(hand);
    }

    /**
     * 获取当前码率
     *
     */
    public int getCurrentBitrate() {
        return LivePlayer.getInstance().getCurrentBitrate();
    }

    /**
     * 获取当前的LiveSdkListener
     *
     */
    public LiveSdkListener getLiveSdkListener() {
        return LivePlayer.getInstance().getLiveSdkListener();
    }

    /**
     * 获取美颜相机的MagicCameraDisplay
     *
     */
    public MagicCameraDisplay getMagicCameraDisplay() {
        return LivePlayer.getInstance().getMagicCameraDisplay();
    }

    /**
     * 获取rtmp推流的状态监听
     *
     */
    public RTMPStateListener getRTMPStateListener() {
        return LivePlayer.getInstance().getRTMPStateListener();
    }

    /**
     * 返回一个用于显示视频的SurfaceView
     *
     */
    public SurfaceView getSurfaceView(Context context) {
        // Throws on a null context here, so a null is never passed on to the player.
        if(context == null) {
            throw new RuntimeException("sdk---getSurfaceView()fail!!!  reason: context=null");
        }
        return LivePlayer.getInstance().getSurfaceView(context);
    }

    /**
     * 初始化，在application中调用
     *
     */
    public void init(Application application) {
        LivePlayer.getInstance().init(application);
    }

    /**
     * 判断手电筒是否可用
     *
     */
    public boolean isFlashLightAvailable() {
        return LivePlayer.getInstance().isFlashLightAvailable();
    }

    /**
     * 是否支持自定义的美颜相机
     *
     */
    public boolean isSupportMagicCamera() {
        return LivePlayer.getInstance().isSupportMagicCamera();
    }

    /**
     * 根据指定的配置信息初始化时调用的方法
     *
     */
    @Override
    public int onCreate(LivePlayConfig livePlayConfig) {
        int code;
        // A null config throws before the player is reached. Otherwise the player's status code is
        // returned unchanged.
        if(livePlayConfig == null) {
            throw new RuntimeException("sdk---onCreate()fail!!!  reason: livePlayConfig=null");
        }
        code = LivePlayer.getInstance().onCreate(livePlayConfig);
        return code;
    }

    /**
     * 在Activity或fragment执行onDestroy时需执行此方法
     *
     */
    @Override
    public void onDestroy() {
        LivePlayer.getInstance().onDestroy();
    }

    /**
     * 在Activity或fragment执行onPause时需执行此方法
     *
     */
    @Override
    public void onPause() {
        LivePlayer.getInstance().onPause();
    }

    /**
     * 在Activity或fragment执行onResume时需执行此方法
     *
     */
    @Override
    public void onResume() {
        LivePlayer.getInstance().onResume();
    }

    /**
     * 页面pause时是否暂停语音播放
     *
     */
    public void pauseAudioWhenOnPause(boolean hand) {
        LivePlayer.getInstance().setPauseAudioOnPause(hand);
    }

    /**
     * 预加载视频流
     *
     */
    public void preloadLivestreams(String[] httpUrl) {
        // Passes the URL array to the player as given, with no null or empty check at this level.
        LivePlayer.getInstance().preloadLivestreams(httpUrl);
    }

    /**
     * 设置SDK的回调监听
     *
     *@param listener LiveSdkListener
     */
    public void setLiveSdkListener(LiveSdkListener listener) {
        LivePlayer.getInstance().setLiveSdkListener(listener);
    }

    /**
     * 开始
     *
     */
    @Override
    public void start() {
        LivePlayer.getInstance().start();
    }

    /**
     * 停止，并重置pts
     *
     */
    @Override
    public void stop() {
        // The pts reset runs after the player has stopped, and this is the only place in this
        // class where resetPts is called.
        LivePlayer.getInstance().stop();
        resetPts();
    }

    /**
     * 页面执行stop时是否停止摄像头预览，true:停止
     *
     */
    public void stopPreviewWhenStop(boolean hand) {
        LivePlayer.getInstance().setStopPreviewOnStop(hand);
    }

    /**
     * 切换前置后置摄像头
     *
     */
    public void switchCamera() {
        LivePlayer.getInstance().switchCamera();
    }

    /**
     * 开启关闭手电筒
     *
     */
    public void switchFlashLight(boolean open) {
        LivePlayer.getInstance().switchFlashLight(open);
    }

    /**
     * 实时设置码率，取值范围为10*1024到10*1024*1024
     *
     */
    public void updateVideoBitrate(int bitrate) {
        // Both bounds are inclusive: 10240 and 10485760 are accepted, while 10239 or 10485761
        // throws before the player sees the value.
        if(bitrate < 10*1024 || bitrate > 10*1024*1024) {
            throw new RuntimeException("sdk---updateVideoBitrate()fail!!!  reason: parame can't small than 10*1024 or large than 10*1024*1024!!");
        }
        LivePlayer.getInstance().updateVideoBitrate(bitrate);
    }

    /**
     * Callbacks the host registers through setLiveSdkListener. The SDK stores the listener in the
     * player and returns it from getLiveSdkListener.
     */
    public interface LiveSdkListener {
        //获取预览的尺寸
        Camera.Size getCustomPreviewSize(int screenWidth, List<Camera.Size> previewSizes);
        void netWorkConnected(boolean isWifi);
        void netWorkDisconnected();
        //连接服务器成功
        void onConnectSucc();
        //连接服务器失败
        void onConnectFailed();
        //网络不好
        void onNetWorkBad();
        //速度变换
        void onSpeedChange(int speed1, int speed2, int speed3);
        void onStreamFinish();
        void onStreamStartReconnect();
        void onStreamReconnectSuccess();
        void onStreamReconnectFail();
        void permissionDeny(boolean isVideo);
        /**
         * Its parameters say whether the sent data is video, its length, its timestamp, and a
         * key-frame flag passed as an int.
         */
        void rtmpDataSended(boolean isVideo, int length, int timeStamp, int isKeyframe);
        void switchCameraFinished();
    }
}
