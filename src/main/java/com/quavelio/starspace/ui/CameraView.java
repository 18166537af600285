package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavelio.starspace.szinterface.CameraOperation;
import com.quavelio.starspace.szinterface.TakePictureListener;

import java.io.ByteArrayOutputStream;

/**
 * 拍照预览控件。
 * Device stand-in: the camera is a device this build has no driver for, so this view opens no
 * camera and shows a plain grey preview. It keeps the state the screen asks about (camera open or
 * released, front or back, flash mode) and takePicture hands the callback a plain grey JPEG as
 * tall as a 9:16 frame of the view's width, so the capture flow can run. Focus always reports
 * failure (there is no lens to focus), and recording is not possible.
 */
public class CameraView extends FrameLayout implements CameraOperation {

    public enum FlashMode {
        ON, OFF
    }

    private boolean mCameraOpen = true;
    private boolean mFrontCamera;
    private boolean mPreviewing = true;
    private FlashMode mFlashMode = FlashMode.OFF;
    private int mZoom;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public boolean isCameraNull() {
        return !mCameraOpen;
    }

    /**
     * Reopens the camera released by detoryCamera and restarts the preview.
     */
    public void onresume() {
        mCameraOpen = true;
        mPreviewing = true;
    }

    /**
     * Releases the camera.
     */
    public void detoryCamera() {
        mCameraOpen = false;
        mPreviewing = false;
    }

    public void stopPreView() {
        mPreviewing = false;
    }

    /**
     * Restarts the preview after a capture.
     */
    public void reTakePhoto() {
        if (mCameraOpen) {
            mPreviewing = true;
        }
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    @Override
    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
        // A front camera has no flash.
        if (mFrontCamera) {
            mFlashMode = FlashMode.OFF;
        }
    }

    @Override
    public FlashMode getFlashMode() {
        return mFlashMode;
    }

    @Override
    public void setFlashMode(FlashMode mode) {
        mFlashMode = mode;
    }

    /**
     * Device orientation in degrees (0, 90, 180, 270); the stand-in is always held upright.
     */
    public int getCurrentOrientation() {
        return 0;
    }

    public int getWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void onFocus(Point point, final Camera.AutoFocusCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onAutoFocus(false, null);
                }
            });
        }
    }

    @Override
    public void takePicture(final Camera.PictureCallback jpegHandler, final TakePictureListener shutterLitener) {
        if (!mCameraOpen || !mPreviewing) {
            return;
        }
        if (shutterLitener != null) {
            shutterLitener.onShutter();
        }
        int width = getWidth() > 0 ? getWidth() : getWidthPixels();
        int height = width * 16 / 9;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        frame.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        final byte[] data = out.toByteArray();
        if (jpegHandler != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    jpegHandler.onPictureTaken(data, null);
                }
            });
        }
    }

    @Override
    public boolean startRecord() {
        return false;
    }

    @Override
    public Bitmap stopRecord() {
        return null;
    }

    @Override
    public int getMaxZoom() {
        return 0;
    }

    @Override
    public int getZoom() {
        return mZoom;
    }

    @Override
    public void setZoom(int zoom) {
        mZoom = Math.max(0, Math.min(getMaxZoom(), zoom));
    }
}
