package com.quavelio.common;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own (the player's wake lock).
 * The Application sets it first thing in onCreate.
 */
public class AppContextHolder {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
