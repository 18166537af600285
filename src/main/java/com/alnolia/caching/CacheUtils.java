/*
 * Static helpers around caching: turning off HTTP keep-alive on old platform levels, asking
 * whether external storage is removable, and finding an external cache directory with a fallback
 * path.
 */
package com.alnolia.caching;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录相关的工具。
 */
public final class CacheUtils {

	private CacheUtils() {
	}

	/**
	 * Before Froyo, reusing pooled HTTP connections was broken, so keep-alive is turned off there.
	 */
	public static void disableConnectionReuseIfNecessary() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	public static boolean isExternalStorageRemovable() {
		return Environment.isExternalStorageRemovable();
	}

	/**
	 * 应用在外部存储上的缓存目录；取不到时为 /Android/data/包名/cache，并创建之。
	 */
	public static File getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir != null) {
			return dir;
		}
		// This is the fallback when the platform gives no external cache dir. For package a.b it
		// yields the external storage root plus /Android/data/a.b/cache/. mkdirs creates any
		// missing parents, and the file is returned whether or not that creation succeeds.
		final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
		File fallback = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
		fallback.mkdirs();
		return fallback;
	}
}
