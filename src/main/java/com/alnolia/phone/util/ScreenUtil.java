/*
 * Converts dp to pixels and reads screen, status-bar, app-area and navigation-bar sizes. Screen
 * sizes come from the default display's metrics through the window service, or from resource
 * metrics when no window manager comes back; status-bar and app heights come from the visible
 * window frame of a view or activity.
 */
package com.alnolia.phone.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 屏幕尺寸与单位换算工具。
 */
public class ScreenUtil {

	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		} else {
			dm = context.getResources().getDisplayMetrics();
		}
		return dm;
	}

	/**
	 * dp 转 px，四舍五入。
	 */
	public static int dip2px(float dpValue, Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.0, cast to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static int getScreenW(Context context) {
		return getScreenWidth(context);
	}

	public static int getScreenH(Context context) {
		return getScreenHeight(context);
	}

	/**
	 * 状态栏高度：窗口可见区域的顶部位置。
	 */
	public static int getStatusBarHeight(View view) {
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height, so it is 0 when nothing
		// covers the top of the window.
		return frame.top;
	}

	/**
	 * 应用可见区域（状态栏以下）的高度。
	 */
	public static int getAppHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.height();
	}

	/**
	 * 是否有虚拟导航栏：系统配置 config_showNavigationBar，没有实体菜单键时也算有。
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		Resources rs = context.getResources();
		// getIdentifier returns 0 when the framework has no such resource, which sends the check
		// to the menu-key fallback.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			return rs.getBoolean(id);
		}
		return !ViewConfiguration.get(context).hasPermanentMenuKey();
	}

	/**
	 * 虚拟导航栏高度，没有导航栏时为 0。
	 */
	public static int getNavigationBarHeight(Context context) {
		if (!checkDeviceHasNavigationBar(context)) {
			return 0;
		}
		Resources rs = context.getResources();
		int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
		// When the dimension resource is missing the height is 0 even though a bar was detected.
		return id > 0 ? rs.getDimensionPixelSize(id) : 0;
	}
}
