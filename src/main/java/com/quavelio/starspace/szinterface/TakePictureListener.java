package com.quavelio.starspace.szinterface;

/**
 * Told at the shutter moment of CameraOperation.takePicture, before the picture data arrives.
 */
public interface TakePictureListener {
    void onShutter();
}
