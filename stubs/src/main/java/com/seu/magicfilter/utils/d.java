/*
 * Stand-in for MagicFilter's GL debug helper (com.seu.magicfilter.utils.d, obfuscated; the library
 * is not served).
 */
package com.seu.magicfilter.utils;

import android.opengl.GLES20;
import android.util.Log;

public class d {

    /** Logs every pending GL error after the named operation. */
    public static void a(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("MagicFilter", op + ": glError " + error);
        }
    }
}
