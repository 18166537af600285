/*
 * Helpers for the player screen that read display metrics and set system UI flags through a
 * Window. Navigation bar detection compares the full display size from getRealMetrics with the
 * size left to the app from getMetrics: a larger real width means a bar on the right, and a larger
 * real height means a bar at the bottom. The show and hide methods replace the decor view's whole
 * system UI flag set instead of adding to it.
 */
package com.cyvolio.kankan.player.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;

/**
 * 播放器界面工具：虚拟导航栏、系统栏显示隐藏、屏幕自然方向与位置换算。
 */
public class KankanUIUtils {

	/** 没有导航栏 */
	public static final int NAVIGATION_NONE = 0;
	/** 导航栏在屏幕右边（横屏手机） */
	public static final int NAVIGATION_RIGHT = 1;
	/** 导航栏在屏幕底部 */
	public static final int NAVIGATION_BOTTOM = 2;

	/**
	 * In sticky immersive mode, a swipe briefly reveals the bars, which then hide again without
	 * the flags being cleared.
	 */
	private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	/**
	 * These lay out content as if the bars were hidden, so the layout does not jump when they
	 * appear or disappear.
	 */
	private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, which is 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	private static DisplayMetrics realMetrics(Window window) {
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}

	private static DisplayMetrics usableMetrics(Window window) {
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 整个屏幕比应用可用区域大时认为有虚拟导航栏。
	 */
	public static boolean hasNavigationBar(Window window) {
		DisplayMetrics real = realMetrics(window);
		DisplayMetrics usable = usableMetrics(window);
		return real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
	}

	/**
	 * 导航栏所占的像素（右边时为宽度，底部时为高度）。
	 */
	public static int getNavigationBarHeight(Window window) {
		DisplayMetrics real = realMetrics(window);
		DisplayMetrics usable = usableMetrics(window);
		// Width is checked first, so a right-hand bar takes precedence. Example: a real width of
		// 2340 and a usable width of 2214 give 126 px.
		if (real.widthPixels > usable.widthPixels) {
			return real.widthPixels - usable.widthPixels;
		}
		// Math.max returns 0 instead of a negative value when the usable height is not smaller
		// than the real height.
		return Math.max(0, real.heightPixels - usable.heightPixels);
	}

	/**
	 * NAVIGATION_RIGHT、NAVIGATION_BOTTOM 或 NAVIGATION_NONE。
	 */
	public static int getDeviceNavigationType(Window window) {
		DisplayMetrics real = realMetrics(window);
		DisplayMetrics usable = usableMetrics(window);
		if (real.widthPixels > usable.widthPixels) {
			return NAVIGATION_RIGHT;
		} else if (real.heightPixels > usable.heightPixels) {
			return NAVIGATION_BOTTOM;
		}
		return NAVIGATION_NONE;
	}

	/**
	 * 设备的自然方向：自然方向为横屏（平板）时返回 Surface.ROTATION_90，否则 Surface.ROTATION_0。
	 */
	public static int getDeviceNaturalOrientation(Window window) {
		Display display = window.getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		int orientation = window.getContext().getResources().getConfiguration().orientation;
		boolean rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Rotation and orientation disagree only when the natural orientation is landscape. For
		// example, such a tablet at ROTATION_0 reports landscape, so rotated false differs from
		// landscape true and the result is ROTATION_90.
		return rotated != landscape ? Surface.ROTATION_90 : Surface.ROTATION_0;
	}

	/**
	 * 隐藏状态栏与导航栏（沉浸式）。layoutFullScreen 为 true 时内容也铺到系统栏下面。
	 */
	public static void hideSystemUI(Window window, boolean layoutFullScreen) {
		int flags = HIDE_FLAGS;
		if (layoutFullScreen) {
			flags |= LAYOUT_FLAGS;
		}
		window.getDecorView().setSystemUiVisibility(flags);
	}

	/**
	 * 显示状态栏与导航栏。layoutFullScreen 为 true 时内容仍铺到系统栏下面。
	 */
	public static void showSystemUI(Window window, boolean layoutFullScreen) {
		// LAYOUT_FLAGS without HIDE_FLAGS shows the bars but keeps the content laid out underneath
		// them.
		window.getDecorView().setSystemUiVisibility(layoutFullScreen ? LAYOUT_FLAGS : View.SYSTEM_UI_FLAG_VISIBLE);
	}

	public static int getXLocationOnScreen(View view) {
		int[] location = new int[2];
		// getLocationOnScreen fills index 0 with x and index 1 with y; each helper makes its own
		// call.
		view.getLocationOnScreen(location);
		return location[0];
	}

	public static int getYLocationOnScreen(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1];
	}

	/**
	 * 屏幕尺寸为 large 及以上时视为平板。
	 */
	public static boolean isDeviceTablet(Context context) {
		// Keeps only the size bits; LARGE and XLARGE both pass because the size constants increase
		// with screen size.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
