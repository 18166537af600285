/*
 * Provides fixed update server and APK file names, and reads the app's display name and its
 * version code and name for the running package. A failed package lookup is logged, and the method
 * returns -1 or an empty name instead of throwing.
 */
package com.alnolia.phone.update;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import com.alnolia.logging.Logger;
import com.alnolia.util.StringEx;
import com.quavelio.player.R;

public class Config {

	public static final String UPDATE_SERVER = "http://update.example/";
	public static final String UPDATE_APKNAME = "kankan.apk";
	public static final String UPDATE_SAVENAME = "kankan.apk";

	public static String getAppName(Context context) {
		int resId = R.string.app_name;
		return context.getResources().getText(resId).toString();
	}

	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			LOG.warn(e);
		}
		return verCode;
	}

	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			LOG.warn(e);
		}
		return verName;
	}

	public static String getVerNameShort(Context context) {
		String verName = getVerName(context);
		// A null or empty version name is returned unchanged, which keeps it away from the
		// substring call.
		if (StringEx.isNullOrEmpty(verName)) {
			return verName;
		}
		// Keeps the first three characters, so "2.1.5" gives "2.1". A non-empty name shorter than
		// three characters makes substring throw StringIndexOutOfBoundsException.
		return verName.substring(0, 3);
	}

	private static final Logger LOG = Logger.getLogger(Config.class);

}
