/*
 * Stand-in for MagicFilter's camera check (com.seu.magicfilter.utils.a, obfuscated; the library is
 * not served): whether the camera can be opened for a live session.
 */
package com.seu.magicfilter.utils;

import android.hardware.Camera;

public class a_2 {

    /**
     * True when the camera with this id is already held by the display or can be opened now (it is
     * closed again at once). A camera refused by the system, for want of permission or because
     * another app holds it, gives false. The mode and view size need no check here.
     */
    public static boolean a(int mode, int cameraId, int viewWidth, int viewHeight) {
        if (com.seu.magicfilter.a.a_2.a() != null && com.seu.magicfilter.a.a_2.d() == cameraId) {
            return true;
        }
        try {
            Camera camera = Camera.open(cameraId);
            if (camera == null) {
                return false;
            }
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
