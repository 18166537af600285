/*
 * Abstract application base that runs a one-time startup and a matching shutdown. init() takes the
 * product id from the subclass, sets up app configs and then system configs, and only then calls
 * the subclass hook. A flag stops init() from running twice. fini() runs the subclass hook first
 * and then closes the media server proxy and the database helper. The build type can also be
 * derived from the package's signing certificate.
 */
package com.alnolia.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alnolia.data.local.KankanDatabaseHelper;
import com.alnolia.mediaserver.MediaServerProxy;
import com.alnolia.sys.AppConfigs;
import com.alnolia.sys.SystemConfigs;

public abstract class KankanApplication extends Application {

	private static final String TAG = KankanApplication.class.getSimpleName();

	/**
	 * Set before any setup step runs, so a second init() returns at once; fini() never clears it.
	 */
	private boolean INITED = false;

	public static enum BUILD_VERSION {
		DEBUG, TEST, FORMAL
	}

	public static BUILD_VERSION sBuildVersion = BUILD_VERSION.FORMAL;

	/** finalize something when app close , do finialize action */
	protected abstract void onFini();

	/** init */
	protected abstract void onInit();
	
	protected abstract int getProductId();

	public void fini() {
		onFini();

		MediaServerProxy.fini();
		
		KankanDatabaseHelper.fini();
	}

	public void init() {
		if (!INITED) {
			INITED = true;

			// Assigned before the config setup calls, so the value is already in place when they
			// run.
			AppConfigs.Product_ID = getProductId();

			AppConfigs.initAppConfigs(getApplicationContext());

			SystemConfigs.initSystemConfigs(getApplicationContext());

			onInit();
		}
	}

	public boolean isAPPOnInited() {
		return INITED;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		fini();

		// After cleanup, the process is killed outright rather than left to the system.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/** Determines the build type from the hash code of the first signing signature. */
	public BUILD_VERSION getBuildVersion(Context context) {
		// FORMAL stays when the package lookup fails or there are no signatures; a first signature
		// whose hash matches none of the three constants falls through to DEBUG.
		BUILD_VERSION version = BUILD_VERSION.FORMAL;
		try {
			Signature[] sigs = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			String sig = "";
			for (int i = 0; i < sigs.length; ++i) {
				sig += sigs[i].toCharsString();
			}

			if (sigs.length > 0) {
				int testHashcode = -1829478571;
				int formalHashcode = -1431552580;
				int debugHashcode = 1472662116;

				int hashCode = sigs[0].hashCode();

				String sigHash = "sig[0].hashcode:" + sigs[0].hashCode();

				if (hashCode == formalHashcode) {
					version = BUILD_VERSION.FORMAL;
				} else if (hashCode == testHashcode) {
					version = BUILD_VERSION.TEST;
				} else if (hashCode == debugHashcode) {
					version = BUILD_VERSION.DEBUG;
				} else {
					version = BUILD_VERSION.DEBUG;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
