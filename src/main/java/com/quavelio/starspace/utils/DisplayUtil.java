/*
 * Screen and unit helpers built on the app context's display metrics and the default display size,
 * both read once when the class loads. Dp, px and sp conversions scale by density or
 * scaledDensity, and the scale helpers size values relative to a 640 by 1136 reference screen. The
 * keyboard helpers infer keyboard height from the gap between screen height, status bar and app
 * height, caching the last non-zero value in AppInfoManager.
 */
package com.quavelio.starspace.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alnolia.phone.util.ScreenUtil;
import com.quavelio.starspace.app.AppInfoManager;

import utils.AppUtils;

public class DisplayUtil {
	final static DisplayMetrics mMetrics = AppUtils.getContext().getResources().getDisplayMetrics();

	/* 基准屏幕的宽，高 */
    private static final int BASE_SCREEN_WIDTH = 640;
    private static final int BASE_SCREEN_HEIGHT = 1136;

    /**
     * 屏幕的宽度高度，px值
     */
    private static int sScreenWidth = 320;
    private static int sScreenHeight = 480;

    static {
        WindowManager winManager = (WindowManager) AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        sScreenWidth = winManager.getDefaultDisplay().getWidth();
        sScreenHeight = winManager.getDefaultDisplay().getHeight();
    }

    /**
     * 将以dp为单位的值转换为以px为单位的值
     * @param dp
     * @return
     */
    public static float convertDpToPixel(float dp) {
    	return dp * getDensity();
    }
    
    public static float convertDpToPixel(float dp, Context context) {
    	return dp * getDensity();
    }
    
    public static float convertPixelToDp(float px) {
    	return convertPixelToDp(px, null);
    }
    
    /**
     * 将以px为单位的值转换为以dp为单位的值
     * @param px
     * @return
     */
    public static float convertPixelToDp(float px, Context context) {
    	return px / getDensity();
    }
    
    /**
     * Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 10 dp gives 27.5
     * + 0.5 and returns 28.
     */
    public static int dip2px(float dpValue) {
    	final float scale = getDensity();
    	return (int) (dpValue * scale + 0.5f);
    }
    
    public static float getDensity() {
    	return mMetrics.density;
    }
    
    /**
     * 根据屏幕的高度，来适配一个依赖长度
     * @param width
     * @return
     */
    public static float getHeightScale(int width) {
    	// Scales by the ratio of real to reference height; for example, on a 2340 px tall screen
    	// getHeightScale(100) returns 2340 / 1136 * 100, about 206.
    	return sScreenHeight / (float)BASE_SCREEN_HEIGHT * width;
    }

    public static int getKeyboardHeight(Activity activity) {
        // A measured height of 0 means there is no keyboard gap right now, so the last saved
        // height is returned; any other value is saved for later calls.
        int height = getKeyboardHeightByScreen(activity);
        if (height == 0) {
            height = AppInfoManager.getInstance(activity).getKeyBoardHeight();
        } else {
            AppInfoManager.getInstance(activity).saveKeyBoardHeight(height);
        }
        return height;
    }

    public static int getKeyboardHeightByScreen(Activity activity) {
        int barHeight = ScreenUtil.getStatusBarHeight(activity.getWindow().getDecorView());
        // Subtracts the status bar and whatever ScreenUtil reports as the app's height from the
        // full screen height, and takes the remainder as the keyboard.
        return ScreenUtil.getScreenHeight(activity) - barHeight
                - ScreenUtil.getAppHeight(activity);
    }

    public static int getScreenHeight() {
		return sScreenHeight;
	}

	public static int getScreenWidth() {
		return sScreenWidth;
	}

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object dimens = null;
        java.lang.reflect.Field field = null;
        int statusBarHeightId = 0;
        int statusBarHeight = -1;
        try {
            // Reads the internal status_bar_height dimen id by reflection; any failure is printed
            // and -1 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            dimens = c.newInstance();
            field = c.getField("status_bar_height");
            statusBarHeightId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 根据屏幕的宽度，来适配一个依赖宽度
     * @param width
     * @return
     */
    public static float getWidthScale(int width) {
    	// Works the same way by width: on a 1080 px wide screen getWidthScale(100) returns 1080 /
    	// 640 * 100 = 168.75.
    	return sScreenWidth / (float)BASE_SCREEN_WIDTH * width;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.clearFocus();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isKeyBoardShowing(Activity activity) {
        int height = getKeyboardHeightByScreen(activity);
        // A gap of 0 or 1 px counts as no keyboard.
        if (height > 1) {
            return true;
        }
        return false;
    }

    public static boolean isKeyBoardShowing(Context context) {
        if (context instanceof Activity) {
            int height = getKeyboardHeightByScreen((Activity) context);
            return height > 1;
        } else {
            return false;
        }
    }

    public static int px2dip(float pxValue) {
        final float scale = getDensity();
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(float pxValue) {
        final float fontScale = mMetrics.scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = mMetrics.scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
