/*
 * Stand-in for MagicFilter's camera engine (com.seu.magicfilter.a.a, obfuscated; the library is
 * not served). It holds the one open android.hardware.Camera for the camera display, with its id
 * and the torch switch.
 */
package com.seu.magicfilter.a;

import android.hardware.Camera;

import java.util.List;

public class a_2 {

    private static Camera sCamera;
    private static int sCameraId;

    /** The open camera, or null when none is open. */
    public static synchronized Camera a() {
        return sCamera;
    }

    /** Id of the camera last opened. */
    public static synchronized int d() {
        return sCameraId;
    }

    /** Opens the camera, giving up one already open. Returns false when it cannot be opened. */
    public static synchronized boolean open(int cameraId) {
        release();
        try {
            sCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            sCamera = null;
        }
        sCameraId = cameraId;
        return sCamera != null;
    }

    public static synchronized void release() {
        if (sCamera != null) {
            sCamera.setErrorCallback(null);
            sCamera.release();
            sCamera = null;
        }
    }

    /** Turns the torch on or off where the open camera has one. */
    public static synchronized void a(boolean flashOn) {
        if (sCamera == null) {
            return;
        }
        Camera.Parameters params = sCamera.getParameters();
        String mode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = params.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            sCamera.setParameters(params);
        }
    }

    /** Whether the camera with this id is open and has a torch. */
    public static synchronized boolean c(int cameraId) {
        if (sCamera == null || sCameraId != cameraId) {
            return false;
        }
        List<String> modes = sCamera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }
}
