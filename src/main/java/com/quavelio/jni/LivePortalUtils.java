/*
 * Declares two native entry points implemented in the liveportal library, which is loaded when the
 * class is initialized.
 */
package com.quavelio.jni;

public class LivePortalUtils {

    static {
        System.loadLibrary("liveportal");
    }

    public static native void netChanged();

    public static native void requestCDN(String httpProtal[]);
}
