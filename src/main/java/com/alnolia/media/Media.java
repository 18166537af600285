/*
 * Static entry points to a native media library. The class loads the native libraries, turns a Uri
 * into the string form the native methods take, and forwards duration, media-type and thumbnail
 * requests to them. init passes an SDK-level band and the app's lib directory to the native
 * loader.
 */
package com.alnolia.media;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class Media {
	public static final int ANDROID_VER_GINGERBREAD = 0;
	public static final int ANDROID_VER_KIKAT = 1;
	public static final int ANDROID_VER_LOLLIPOP = 2;

	static {
		// Loaded once, when the class is first used; a missing library throws UnsatisfiedLinkError
		// and the class cannot initialize.
		System.loadLibrary("portal");
		System.loadLibrary("stastic");
		System.loadLibrary("polarssl");
		System.loadLibrary("udt");
		System.loadLibrary("rtmp");
		System.loadLibrary("mediaplayer_jni");
	}

	private static String decodePath(Uri source) {
		String path;
		String scheme = source.getScheme();
		// Any scheme other than file keeps the whole URI text, so an http URI passes unchanged; a
		// file URI or a bare path yields only its path part.
		if (scheme != null && !scheme.equals("file")) {
			path = source.toString();
		} else {
			path = source.getPath();
		}
		return path;
	}

	public static int getDuration(Uri source) {
		return getDuration(decodePath(source));
	}

	private static native int getDuration(String uri);

	public static native String[] getMountSdcard();

	public static boolean init(Context context) {

		// Below API 14 passes 0, API 14 through 19 passes 1 and anything newer passes 2, matching
		// the ANDROID_VER constants.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return loadingHW(
					0,
					context.getFilesDir().getParentFile().getAbsolutePath()
							+ "/lib");
		} else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {

			return loadingHW(
					1,
					context.getFilesDir().getParentFile().getAbsolutePath()
							+ "/lib");
		} else {
			return loadingHW(
					2,
					context.getFilesDir().getParentFile().getAbsolutePath()
							+ "/lib");
		}
	}

	public static boolean isMediaFile(Uri source) {
		return isMediaFile(decodePath(source));
	}

	private static native boolean isMediaFile(String uri);

	private static native boolean loadingHW(int ver, String path);

	private static native void makeThumbnail(String uri, String dest, int w,
			int h, int t);

	public static boolean makeThumbnail(Uri source, File dest, int w, int h,
			int t) {
		File parentFile = dest.getParentFile();
		// The native call runs only if the parent directory exists and dest is absent or a regular
		// file. The result is whether dest is a file afterwards, so a directory at dest gives
		// false.
		if (parentFile.isDirectory()) {
			File file = dest;
			if (!file.exists() || file.isFile()) {
				makeThumbnail(decodePath(source), dest.getPath(), w, h, t);
			}
		}
		return dest.isFile();
	}
}
