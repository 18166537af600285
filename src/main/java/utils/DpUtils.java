package utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Screen sizes and dp to pixel conversion.
 */
public final class DpUtils {

    public static int getScreenWidth(Context context) {
        return AppVisibilityUtil.getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return AppVisibilityUtil.getDisplayMetrics(context).heightPixels;
    }

    /**
     * Rounded to the nearest pixel: 1.5 density turns 15 dp into 23 px.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    /**
     * Asks the framework's config_showNavigationBar; without it, a device lacking a hardware menu
     * key counts as having a navigation bar.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return rs.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * 0 when the device has no navigation bar.
     */
    public static int getNavigationBarHeight(Context context) {
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? rs.getDimensionPixelSize(id) : 0;
    }

    /**
     * The top of the window's visible frame, which is the status bar height while it shows.
     */
    public static int getStatusBarHeight(View view) {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
