/*
 * Scales a value to the current screen against a 720x1080 baseline, using whichever axis ratio is
 * smaller.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DimenUtils {

    private static int scaleToScreen(int screenWidth,
                                     int screenHeight, float value) {
        // Zero returns directly because the +0.5 rounding below would turn it into 1. For example,
        // on 1440x2560 the scale is 2, so 10 becomes round(20.5) = 21.
        if (value == 0) {
            return 0;
        }
        // 以720x1080作为基准，按屏幕尺寸等比缩放
        float widthScale = screenWidth / 720f;
        float heightScale = screenHeight / 1080f;
        float scale = 1;
        try {
            scale = Math.min(widthScale, heightScale);
        } catch (Exception e) {
        }
        return Math.round(value * scale + 0.5f);
    }

    /**
     * 根据屏幕尺寸缩放数值
     */
    public static int dpToPx(Context context, float value) {
        DisplayMetrics dm = AppVisibilityUtil.getDisplayMetrics(context);
        return scaleToScreen(dm.widthPixels, dm.heightPixels, value);

    }
}
