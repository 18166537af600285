/*
 * Keeps a single shared wake lock that turns the screen on and keeps it bright while held. The
 * lock is built on the first acquire from the context held by AppContextHolder, and reused after
 * that. Both acquire and release check isHeld first, so calling either one twice in a row does
 * nothing more.
 */
package com.quavelio.player;

import android.content.Context;
import android.os.PowerManager;

import com.quavelio.common.AppContextHolder;

public class WakeLocker {

    private static android.os.PowerManager.WakeLock mWakeLock;

    public static void acquire() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, AppContextHolder.getContext().getPackageName());
        }
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    public static void release() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
