/*
 * Drives the camera preview and live recorder through the LifecycleHandler calls, keeping its
 * state as bits in the static StateFlags that PlayerStateManage also uses. createPreviewView comes
 * first: on API 18+ it makes a GLSurfaceView plus the filter display, below that the recorder's
 * own SurfaceView, and onCreate then builds the LiveRecorder around the view the config returns.
 * start, onPause, onResume, stop and onDestroy each check flag 2 from onCreate and then their own
 * flags, so repeated or out-of-order calls only log. Work on the filter display is posted to the
 * GL thread as small Runnable tasks that hold this manager.
 */
package com.quavelio.livestream.liveplay.stateManage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavelio.livestream.env.AppEnvironment;
import com.quavelio.livestream.liveplay.LivePlayConfig;
import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.log.Logger2;
import com.quavelio.livestream.mediarecorder.LiveRecorder;
import com.quavelio.livestream.mediarecorder.LiveRecorderBuilder;
import com.quavelio.livestream.mediarecorder.config.RecordType;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.utils.PermissionUtils;
import com.quavelio.livestream.utils.ToastHelper;

public class CameraStateManage
        implements LifecycleHandler {
    /**
     * Set in onCreate only when the preview view is a GLSurfaceView; it stays null on the
     * recorder-surface path.
     */
    GLSurfaceView glView;

    /**
     * Taken in onCreate from the static LivePlayConfig.getVideoQuality(), not from the passed
     * config; StartEncodingTask reads its frame rate and bitrate when it runs.
     */
    VideoQuality quality;
    LiveRecorder recorder;
    /**
     * Created only by createPreviewView on API 18+ and nulled by ReleaseFilterTask on the GL
     * thread; most methods branch on it being null to pick the filter path or the recorder path.
     */
    com.seu.magicfilter.display.a_2 filterDisplay;
    /**
     * Handed to recorder.pause in onPause; it defaults to true and setReleaseOnPause changes it.
     */
    private boolean releaseOnPause = true;

    // Flag 64: camera paused, 32768: camera started, 4096: camera resumed
    @Override
    public void onPause()
    {
        if (isCameraInit())
        {
            // The display pauses whenever the camera is initialized, before and regardless of the
            // flag check below.
            if (this.filterDisplay != null) {
                this.filterDisplay.onPause();
            }
            // Acts only after start (32768) or onResume (4096) and clears both, so a second
            // onPause in a row only logs.
            if ((!StateFlags.hasFlags(32768)) && (!StateFlags.hasFlags(4096)))
            {
                Logger2.log("StateManage", "还没调用过摄像头start()或者 onResume(),因此不需要执行onStop()！");
            }
            else
            {
                Logger2.log("StateManage", "摄像头onStop()！！");


                // Flag 64 is the one onResume waits for, so only a pause makes a later onResume
                // act.
                StateFlags.addFlags(64);//添加标志
                StateFlags.removeFlags(32768);//去除标志
                StateFlags.removeFlags(4096);//去除标志


               this.recorder.pause(this.releaseOnPause);
            }
        }
    }

    @Override
    public void onResume()
    {
        if (isCameraInit())
        {
            // The display resumes whenever the camera is initialized, even when the flag check
            // below finds no earlier pause.
            if (this.filterDisplay != null) {
                this.filterDisplay.onResume();
            }
            if (!StateFlags.hasFlags(64))
            {
                Logger2.log("StateManage", "还没调用过摄像头onPause(),因此不需要执行onResume()！");

            }
            else
            {
                Logger2.log("StateManage", "摄像头onResume()！！");

                StateFlags.addFlags(4096);
                StateFlags.removeFlags(64);

                // The second argument is false on API 18+ and true below, the inverse of
                // supportsGlFilter().
                this.recorder.resume(true, !supportsGlFilter());
            }
        }

    }

    // Flag 512: camera stopped
    @Override
    public void start() {
        // Becomes the second argument of recorder.start: it is cleared on API 18+, so API 21 calls
        // start(true, false) and API 16 calls start(true, true), the same values onResume passes.
        boolean supportGlFilter = true;
        if (isCameraInit())
        {
            if (StateFlags.hasFlags(32768))
            {
                Logger2.log("StateManage", "摄像头已经调用过start()");

            }
            else
            {
                Logger2.log("StateManage", "摄像头start()!!");

                // The flag is set before recorder.start. If start throws, it is printed, the flags
                // are restored and the GL tasks are skipped.
                StateFlags.addFlags(32768);
                StateFlags.removeFlags(512);

                try {
                    if (supportsGlFilter()) {
                        supportGlFilter = false;
                    }

                    recorder.start(true, supportGlFilter);

                } catch (Exception e) {
                    e.printStackTrace();
                    StateFlags.removeFlags(32768);
                    StateFlags.addFlags(512);
                    return;
                }

                // The GL steps need both a filter display and a GLSurfaceView.
                if (this.filterDisplay != null) {
                    if (this.glView != null) {

                        // When com.seu.magicfilter.a.a_2.a() returns no Camera, the display is
                        // resumed here before the tasks are queued.
                        if (com.seu.magicfilter.a.a_2.a() == null) {
                            this.filterDisplay.onResume();
                        }

                        enableErrorCallback();
                        // Queued in this order on the GL render thread, so the display gets the
                        // encoder config before b(true) is called.
                        this.glView.queueEvent(new StartEncodingTask(this));
                        this.glView.queueEvent(new EnableFilterTask(this));

                    }

                }
            }
        }

    }


    @Override
    public void stop() {
        if (isCameraInit()) {

            if (this.filterDisplay != null) {
                // The error callback is removed and the mirror value goes to the display even when
                // the check below finds nothing to stop.
                disableErrorCallback();
                this.filterDisplay.a(this.mirror);
            }

            // Same guard as onPause; flag 512 set here is cleared again by start, while onResume
            // ignores a stopped camera because 64 is not set.
            if ((!StateFlags.hasFlags(32768)) && (!StateFlags.hasFlags(4096))) {

                Logger2.log("StateManage", "还没调用过摄像头start()或者 onResume(),因此不需要执行onStop()！");
            } else {


                Logger2.log("StateManage", "摄像头onStop()！！");

                StateFlags.addFlags(512);//添加标志
                StateFlags.removeFlags(32768);//去除标志
                StateFlags.removeFlags(4096);//去除标志


                recorder.stop();
            }
        }
    }

    // Flag 2: camera initialized
    @Override
    public int onCreate(LivePlayConfig livePlayConfig) {

        // Returns 1 when already initialized, 0 after a full setup, and a negative code on
        // failure.
        if (StateFlags.hasFlags(2)) {

            Logger2.log("StateManage", "摄像头已经初始化！！");
        } else {

            Logger2.log("StateManage", "摄像头开始初始化！！");
            this.quality = LivePlayConfig.getVideoQuality();


            this.surfaceView = livePlayConfig.getSurfaceView();


            // A missing view returns -1 before any flag is touched.
            if (this.surfaceView == null) {

                return -1;
            }


            // Each later failure removes flag 2 again, so a retry runs the whole setup anew.
            StateFlags.addFlags(2);
            StateFlags.removeFlags(16);

            int cameraId;
            if (livePlayConfig.isFrontCamera()) {
                // Front maps to id 1, otherwise 0; the same id goes to the check below, the filter
                // display and the builder.
                cameraId = 1;
            } else {
                cameraId = 0;
            }


            boolean storagePermission = PermissionUtils.hasCameraPermission();
            boolean audioPermission = PermissionUtils.hasRecordAudioPermission();
            // Both the camera and the record-audio permission are needed; missing either shows a
            // toast with both results and returns -2000.
            if (!(storagePermission && audioPermission)) {
                ToastHelper.showToast("手机1 Camera权限:" + storagePermission + "  录音1权限" + audioPermission);
                StateFlags.removeFlags(2);
                return -2000;
            }


            com.quavelio.livestream.mediarecorder.gl.SurfaceView recorderSurface = null;
            this.glView = null;
            // The view must be the recorder's SurfaceView or a GLSurfaceView, since any other
            // SurfaceView fails the cast with ClassCastException; createPreviewView makes only
            // these two.
            if ((this.surfaceView instanceof com.quavelio.livestream.mediarecorder.gl.SurfaceView)) {
                recorderSurface = (com.quavelio.livestream.mediarecorder.gl.SurfaceView) this.surfaceView;
            } else {
                this.glView = ((GLSurfaceView) this.surfaceView);
            }

            // When this check returns false, the registered camera listener, if any, gets
            // permissionDeny(true) and -2001 is returned.
            if (!com.seu.magicfilter.utils.a_2.a(livePlayConfig.getLivePlayMode(), cameraId, this.quality.viewWidth, this.quality.viewHeight)) {
                LivePlaySDK.CameraListener kLiveCameraListner = LivePlaySDK.getInstance().getCameraListener();
                if (kLiveCameraListner != null)
                    kLiveCameraListner.permissionDeny(true);

                StateFlags.removeFlags(2);
                return -2001;
            }


            // Recorder-surface path: the holder keeps the screen on, and SurfaceCallback resumes
            // the recorder each time the surface is created.
            if (recorderSurface != null) {
                SurfaceHolder holder = this.surfaceView.getHolder();
                holder.setKeepScreenOn(true);
                holder.addCallback(new SurfaceCallback(this));
                LiveRecorderBuilder.getInstance().setSurfaceView(recorderSurface);
            }


            // Needs filterDisplay, which exists only if createPreviewView ran on API 18+.
            if ((this.glView != null) && (supportsGlFilter())) {
                this.filterDisplay.a(cameraId);
            }

            LiveRecorderBuilder.getInstance().setRotation(90);
            LiveRecorderBuilder builder = LiveRecorderBuilder.getInstance().reset();
            if (!supportsGlFilter()) {
                // Preview mode 1 is set only below API 18, where there is no filter display.
                builder.setPreviewMode(1);
            }

            builder.setLevel(5);
            builder.setContext(livePlayConfig.getContext());
            builder.setCameraId(cameraId);
            builder.setVideoQuality(this.quality);
            builder.setRecordType(RecordType.DEFAULT);

            // Every later lifecycle call and SurfaceCallback use this recorder.
            this.recorder = builder.build();

            return 0;

        }

        return 1;
    }

    // Flag 16: camera and microphone released
    @Override
    public void onDestroy() {
        if (!isCameraInit()) {
        } else {


            if (this.filterDisplay != null) {
                this.filterDisplay.onDestroy();

            }


            if (StateFlags.hasFlags(16)) {
                Logger2.log("StateManage", "不需要  回收摄像头和MIC资源了！！");


            } else {
                Logger2.log("StateManage", "开始回收过摄像头和MIC资源了！！");

                // Flags 16 and 2 are swapped together here, the reverse of onCreate, so after this
                // every gated method does nothing until onCreate runs again.
                StateFlags.addFlags(16);
                StateFlags.removeFlags(2);


                this.recorder.stop();

                // The tasks go on the queue before glView is nulled; they reach the display
                // through this manager's field when they run, and ReleaseFilterTask nulls it last.
                if (this.filterDisplay != null) {
                    this.glView.queueEvent(new StopEncodingTask(this));
                    this.glView.queueEvent(new ReleaseFilterTask(this));
                }

                this.recorder = null;
                this.quality = null;
                this.glView = null;
                this.surfaceView = null;
            }
        }
    }


    /**
     * Installs CameraErrorCallback on the Camera returned by com.seu.magicfilter.a.a_2.a() and
     * does nothing when there is none; start calls it after the recorder starts and stop undoes
     * it.
     */
    final void enableErrorCallback() {
        Camera camera = com.seu.magicfilter.a.a_2.a();
        if (camera != null) {
            camera.setErrorCallback(new CameraErrorCallback(this));
        }

    }

    final void disableErrorCallback() {
        Camera camera = com.seu.magicfilter.a.a_2.a();
        if (camera != null) {
            camera.setErrorCallback(null);
        }

    }

    private SurfaceView surfaceView;

    /**
     * onCreate expects LivePlayConfig.getSurfaceView() to return a view of one of these two types;
     * on API 18+ the filter display is bound to the new GLSurfaceView with the application
     * context.
     */
    public SurfaceView createPreviewView(Context context) {
        SurfaceView cameraSurfaceView;
        if (supportsGlFilter()) {
            cameraSurfaceView = new GLSurfaceView(context);
            filterDisplay = new com.seu.magicfilter.display.a_2(AppEnvironment.getContext(), (GLSurfaceView) cameraSurfaceView);
        } else {
            cameraSurfaceView = new com.quavelio.livestream.mediarecorder.gl.SurfaceView(context);
        }
        return cameraSurfaceView;
    }


    /**
     * Both only narrow isEncodeSupported and isFlashSupported; nothing else here reads them.
     */
    boolean encodeEnabled = true;
    boolean flashEnabled = true;

    public void disableEncoding() {
        encodeEnabled = false;
    }

    public void disableFlash() {
        flashEnabled = false;
    }

    public void setReleaseOnPause(boolean doRelease) {
        releaseOnPause = doRelease;
    }

    private Handler handler = new Handler();

    /**
     * Only after onCreate: on the filter path the switch begins with PreviewStopTask on the GL
     * thread, otherwise the recorder switches directly.
     */
    public void switchCamera() {
        if (isCameraInit()) {
            if (this.filterDisplay != null) {
                this.glView.queueEvent(new PreviewStopTask(this));
            } else {
                this.recorder.switchCamera();
            }
        }
    }

    private boolean mirror = true;

    public com.seu.magicfilter.display.a_2 getFilterDisplay() {
        return this.filterDisplay;
    }

    public void setVideoQuality(VideoQuality videoQuality) {
        if (isCameraInit())
            if (this.filterDisplay != null)
                this.filterDisplay.a(videoQuality);
            else
                this.recorder.setVideoQuality(videoQuality);
    }


    /**
     * Not gated on initialization: with no display it goes to the recorder, which exists only
     * after onCreate.
     */
    public void dispatchTouch(MotionEvent motionEvent) {
        if (this.filterDisplay != null)
            this.filterDisplay.a(motionEvent);
        else
            this.recorder.onTouchEvent(motionEvent);
    }


    /**
     * On API 18+ the flag goes to com.seu.magicfilter.a.a_2.a only when a display exists and its
     * a() returns false; below API 18 the recorder handles it.
     */
    public void setFlashEnabled(boolean flash) {

        if (supportsGlFilter()) {
            if (this.filterDisplay != null && !this.filterDisplay.a())
                com.seu.magicfilter.a.a_2.a(flash);
        } else
            this.recorder.setFlashEnabled(flash);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void queueFilterChange(com.seu.magicfilter.display.a_2.a_3 mFilter) {
        if ((this.supportsGlFilter()) && (this.filterDisplay != null))
            this.glView.queueEvent(new FilterSetTask(this, mFilter));
    }

    public boolean isEncodeSupported() {
        return (encodeEnabled) && (Build.VERSION.SDK_INT >= 18);
    }

    public boolean isFlashSupported() {
        return (this.flashEnabled) && (Build.VERSION.SDK_INT >= 18);
    }

    /**
     * API 18 is the one switch between the GL filter path and the plain recorder path throughout
     * this class.
     */
    public boolean supportsGlFilter() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Reads flag 2, which a successful onCreate sets and which failure paths and onDestroy clear.
     */
    public boolean isCameraInit() {
        return StateFlags.hasFlags(2);
    }

    public boolean isFlashAvailable() {
        return supportsGlFilter() ? com.seu.magicfilter.a.a_2.c(com.seu.magicfilter.a.a_2.d()) : this.recorder.isFlashAvailable();
    }
}
