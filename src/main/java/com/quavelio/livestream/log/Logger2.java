package com.quavelio.livestream.log;

import android.util.Log;

import com.quavelio.log.XCLogConfig;

/**
 * Static log calls of the live-stream engine. Lines go to logcat only while
 * XCLogConfig.printLog() is on, the same switch that shows the debug toasts.
 */
public class Logger2 {

    public static void log(String tag, String msg) {
        if (XCLogConfig.printLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (XCLogConfig.printLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (XCLogConfig.printLog()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (XCLogConfig.printLog()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    /**
     * Wall-clock milliseconds, logged beside the stream timestamps.
     */
    public static long timestamp() {
        return System.currentTimeMillis();
    }
}
