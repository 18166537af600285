package com.quavelio.starspace.szinterface;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.quavelio.starspace.ui.CameraView.FlashMode;

/**
 * 相机操作list
 *
 *
 */
public interface CameraOperation {
    /**
     * 拍照
     *
     * @param jpegHandler  Camera.PictureCallback
     * @param shutterLitener TakePictureListener
     */
    void takePicture(Camera.PictureCallback jpegHandler, TakePictureListener shutterLitener);


    /**
     * 开始录像，成功或失败
     * @return boolean
     */
    boolean startRecord();

    /**
     * 停止录像，返回首帧bitmap
     * @return Bitmap
     */
    Bitmap stopRecord();

    /**
     * 切换前后摄像头
     */
    void switchCamera();

    /**
     * 设置闪光灯和获取闪光灯状态
     * @return FlashMode
     */
    FlashMode getFlashMode();
    /**
     * Counterpart of getFlashMode; the note above covers both.
     */
    void setFlashMode(FlashMode mode);

    /**
     * 变焦
     */
    int getMaxZoom();

    /**
     * getZoom and setZoom sit with getMaxZoom under the zoom heading above.
     */
    int getZoom();

    void setZoom(int zoom);
}
