package com.quavelio.starspace.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on a background thread.
 */
public class ThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }

    /**
     * Runs the task on a background thread.
     */
    public static void runOnNonUIthread(Runnable task) {
        sExecutor.execute(task);
    }
}
