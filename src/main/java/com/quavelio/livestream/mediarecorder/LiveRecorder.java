package com.quavelio.livestream.mediarecorder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.mediarecorder.config.RecordType;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;
import com.quavelio.livestream.mediarecorder.gl.SurfaceView;

/**
 * Stand-in for the camera and microphone recorder device: it captures and encodes nothing. It
 * keeps the state its callers rely on (started, paused, camera, flash, zoom, quality) and gives the
 * camera callbacks of LivePlaySDK on the main thread.
 */
public class LiveRecorder {

    /** Zoom steps of the stand-in camera. */
    private static final int MAX_ZOOM = 10;
    /** Finger travel in pixels for one zoom step. */
    private static final float ZOOM_STEP_PX = 40f;

    private final Context context;
    private final SurfaceView surfaceView;
    private final int rotation;
    private final int previewMode;
    private final int level;
    private final RecordType recordType;
    private final int initialCameraId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int cameraId;
    private VideoQuality videoQuality;
    private boolean started;
    private boolean paused;
    private boolean released;
    private boolean audioEnabled;
    private boolean videoEnabled;
    private boolean flashOn;
    private int zoom;
    private int pinchStartZoom;
    private float pinchStartDistance;

    LiveRecorder(Context context, SurfaceView surfaceView, int rotation, int cameraId, int previewMode,
                 int level, VideoQuality videoQuality, RecordType recordType) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.rotation = rotation;
        this.initialCameraId = cameraId;
        this.cameraId = cameraId;
        this.previewMode = previewMode;
        this.level = level;
        this.videoQuality = videoQuality;
        this.recordType = recordType;
    }

    /**
     * @param audio record the microphone
     * @param video encode the camera frames here (false when the GL display encodes them)
     */
    public synchronized void start(boolean audio, boolean video) {
        audioEnabled = audio;
        videoEnabled = video;
        started = true;
        paused = false;
        released = false;
    }

    public synchronized void stop() {
        started = false;
        paused = false;
        flashOn = false;
    }

    /**
     * @param release also give up the camera and microphone while paused
     */
    public synchronized void pause(boolean release) {
        if (!started) {
            return;
        }
        paused = true;
        released = release;
        if (release) {
            flashOn = false;
        }
    }

    public synchronized void resume(boolean audio, boolean video) {
        audioEnabled = audio;
        videoEnabled = video;
        started = true;
        paused = false;
        released = false;
    }

    public synchronized void restart(boolean audio, boolean video) {
        stop();
        start(audio, video);
    }

    /**
     * Back to the state the builder gave it: stopped, first camera, no flash, no zoom.
     */
    public synchronized void reset() {
        stop();
        released = false;
        cameraId = initialCameraId;
        zoom = 0;
    }

    public void switchCamera() {
        synchronized (this) {
            cameraId = cameraId == 0 ? 1 : 0;
            flashOn = false;
            zoom = 0;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LivePlaySDK.CameraListener listener = LivePlaySDK.getInstance().getCameraListener();
                if (listener != null) {
                    listener.switchCameraFinished();
                }
            }
        });
    }

    public synchronized void setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Only the back camera has a flash, and only where the device has one.
     */
    public boolean isFlashAvailable() {
        return cameraId == 0 && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public synchronized void setFlashEnabled(boolean enabled) {
        flashOn = enabled && isFlashAvailable();
    }

    /**
     * Two fingers pinching change the zoom step; the CameraListener gets (maxZoom, currentZoom).
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return false;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchStartDistance = distance;
                pinchStartZoom = zoom;
                break;
            case MotionEvent.ACTION_MOVE:
                int newZoom = pinchStartZoom + (int) ((distance - pinchStartDistance) / ZOOM_STEP_PX);
                newZoom = Math.max(0, Math.min(MAX_ZOOM, newZoom));
                if (newZoom != zoom) {
                    zoom = newZoom;
                    final int current = newZoom;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LivePlaySDK.CameraListener listener = LivePlaySDK.getInstance().getCameraListener();
                            if (listener != null) {
                                listener.zoomRatio(MAX_ZOOM, current);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
        return true;
    }
}
