package com.quavelio.log;

import android.util.Log;

/**
 * Log output of the player code, printed only while XCLogConfig.printLog() is on.
 */
public final class XCLog {

    private XCLog() {
    }

    public static void print(String tag, String msg) {
        if (XCLogConfig.printLog()) {
            Log.d(tag, msg);
        }
    }
}
