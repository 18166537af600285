/*
 * Stand-in for MagicFilter's live camera display (com.seu.magicfilter.display.a, obfuscated, the
 * MagicCameraDisplay used by the live engine; the library is not served). Beyond
 * MagicCameraDisplay it keeps the encoder settings and the recording switch, changes camera, zooms
 * the open camera on a pinch and reads the shown frame for a picture. It encodes nothing. The
 * camera callbacks go to LivePlaySDK's CameraListener on the main thread.
 */
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.quavelio.livestream.liveplay.LivePlaySDK;
import com.quavelio.livestream.mediarecorder.encoder.VideoQuality;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import me.relex.camerafilter.video.EncoderConfig;

public class a_2 extends MagicCameraDisplay {

    /** Finger travel in pixels for one zoom step. */
    private static final float ZOOM_STEP_PX = 40f;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private EncoderConfig mEncoderConfig;
    private boolean mRecording;
    private int mPinchStartZoom;
    private float mPinchStartDistance;

    public a_2(Context context, GLSurfaceView glSurfaceView) {
        super(context, glSurfaceView);
    }

    /** Camera to open on the next resume. */
    public void a(int cameraId) {
        mCameraId = cameraId;
    }

    /** Whether the front camera is the one in use. */
    public boolean a() {
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** With true the preview stops and the camera is given up; false keeps it. */
    public void a(boolean stopPreview) {
        if (stopPreview) {
            com.seu.magicfilter.a.a_2.release();
        }
    }

    /** Encoder settings for recording; null when encoding ends. */
    public void a(EncoderConfig config) {
        mEncoderConfig = config;
    }

    /** New frame rate and bitrate for the encoder settings in use. */
    public void a(VideoQuality quality) {
        if (mEncoderConfig != null) {
            mEncoderConfig = new EncoderConfig(null, mEncoderConfig.mWidth, mEncoderConfig.mHeight,
                    quality.frameRate, quality.bitrate);
        }
    }

    /** Recording on or off. */
    public void b(boolean recording) {
        mRecording = recording && mEncoderConfig != null;
    }

    /** Switches between the back and the front camera, then tells the CameraListener. */
    public void b() {
        boolean wasOpen = com.seu.magicfilter.a.a_2.a() != null;
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (wasOpen) {
            com.seu.magicfilter.a.a_2.open(mCameraId);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LivePlaySDK.CameraListener listener = LivePlaySDK.getInstance().getCameraListener();
                if (listener != null) {
                    listener.switchCameraFinished();
                }
            }
        });
    }

    /** A two-finger pinch zooms the open camera; the CameraListener gets (maxZoom, currentZoom). */
    public void a(MotionEvent event) {
        Camera camera = com.seu.magicfilter.a.a_2.a();
        if (camera == null || event.getPointerCount() < 2) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            mPinchStartDistance = distance;
            mPinchStartZoom = params.getZoom();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            final int maxZoom = params.getMaxZoom();
            int zoom = mPinchStartZoom + (int) ((distance - mPinchStartDistance) / ZOOM_STEP_PX);
            final int current = Math.max(0, Math.min(maxZoom, zoom));
            if (current != params.getZoom()) {
                params.setZoom(current);
                camera.setParameters(params);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LivePlaySDK.CameraListener listener = LivePlaySDK.getInstance().getCameraListener();
                        if (listener != null) {
                            listener.zoomRatio(maxZoom, current);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the frame on the GL surface into a bitmap and hands it to the listener; null when the
     * surface has no size yet. Runs on the GL thread.
     */
    public void a(a_3 listener) {
        int width = mSurfaceWidth;
        int height = mSurfaceHeight;
        Bitmap picture = null;
        if (width > 0 && height > 0) {
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pixels.rewind();
            picture.copyPixelsFromBuffer(pixels);
            // GL rows run bottom-up.
            Matrix flip = new Matrix();
            flip.preScale(1f, -1f);
            picture = Bitmap.createBitmap(picture, 0, 0, width, height, flip, false);
        }
        if (listener != null) {
            listener.a(picture);
        }
    }

    /** Told when a picture taken from the display is ready. */
    public interface a_3 {
        void a(Bitmap picture);
    }
}
