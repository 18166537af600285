package com.cyvolio.common.base;

import android.util.Log;

/**
 * Debug log of the account SDK code, printed only while DEBUG_MODE is on.
 */
public final class XLLog {

    public static boolean DEBUG_MODE = true;

    private XLLog() {
    }

    public static void d(String tag, String msg) {
        if (DEBUG_MODE) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
