package com.quavelio.livestream.utils;

import android.content.res.Resources;

import com.quavelio.livestream.env.AppEnvironment;

/**
 * Screen sizes in pixels, read from the application context that LivePlayEngine.init sets.
 */
public class DeviceUtil {

    public static int getScreenWidth() {
        return AppEnvironment.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppEnvironment.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the system status bar, or 0 when the platform does not define one.
     */
    public static int getStatusHeight() {
        Resources res = AppEnvironment.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
