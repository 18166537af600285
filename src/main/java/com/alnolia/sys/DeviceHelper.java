/*
 * Caches screen width, height and density in static fields. loadScreenInfo reads the default
 * display through the window service, or resource metrics when no window manager comes back; until
 * it runs all three getters return 0, and SystemConfigs calls it during its own init.
 */
package com.alnolia.sys;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 设备屏幕信息，loadScreenInfo 之后可直接读取。
 */
public class DeviceHelper {

	private static int sScreenWidth;
	private static int sScreenHeight;
	private static float sDensity;

	public static void loadScreenInfo(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		} else {
			dm = context.getResources().getDisplayMetrics();
		}
		sScreenWidth = dm.widthPixels;
		sScreenHeight = dm.heightPixels;
		sDensity = dm.density;
	}

	public static int getScreenWidth() {
		return sScreenWidth;
	}

	public static int getScreenHeight() {
		return sScreenHeight;
	}

	public static float getDensity() {
		return sDensity;
	}
}
