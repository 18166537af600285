/*
 * Sets up the app's subsystems once per process through a singleton. init(Application) stores the
 * application, sets up modules, logging and the database, then runs the INITED-guarded setup.
 * onInit reads package info, chooses and applies a download path, and starts the media server,
 * either inline or on a background looper thread that reports to the listener. uninit tears down
 * the SD path helper, the media server and the database.
 */
package com.alnolia.phone.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.alnolia.data.local.KankanDatabaseHelper;
import com.alnolia.logging.Log;
import com.alnolia.logging.XLLog;
import com.alnolia.media.Media;
import com.alnolia.mediaserver.MediaServerProxy;
import com.alnolia.mediaserver.downloadengine.DownloadEngine;
import com.alnolia.phone.moduleupdate.ModuleManager;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.util.PreferenceManager;
import com.alnolia.phone.util.SDCardPathUtil;
import com.alnolia.phone.util.Util;
import com.alnolia.sys.SystemConfigs;

import java.io.File;
import java.util.List;

public class KankanPlayerSDK {

	public static int versionCode;
	public static String versionName;
	/**
	 * Starts as FORMAL, but init(Application) sets it to DEBUG on every call.
	 */
	public static BUILD_VERSION sBuildVersion=BUILD_VERSION.FORMAL;
	public static String sourceDir;

	private Application mApp;
	private Context mContext;
	private boolean INITED = false;
	private static KankanPlayerSDK INSTANCE;
	/**
	 * Counts failed setDownloadPath attempts and is never reset. Failures at 1 and 2 increment it,
	 * and a failure at 3 exceeds the limit of 2, so there are at most three attempts per instance.
	 */
	private int setPathTime = 1;
	private int SET_PATH_MAX_TIME = 2;
	public static String DOWNLOAD_FILE_URI;

	public enum BUILD_VERSION{
		DEBUG,TEST,FORMAL;
	}

	public static KankanPlayerSDK instance() {
		if (INSTANCE == null) {
			INSTANCE = new KankanPlayerSDK();
		}
		return INSTANCE;
	}

	public interface KankanPlayerSDKInitListener{
		void initSuccess();
		void initFail();
		void hadInited();
	}

	public Application app() {
		return mApp;
	}

	public Context context() {
		return mContext;
	}

	public Context getApplicationContext() {
		return mContext;
	}

	/**
	 * Falls back to the package name when no running process matches this pid.
	 */
	public String getProcessName() {
		// 完整进程名
		String processName = mApp.getPackageName();
		ActivityManager manager = (ActivityManager) mApp
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
		int mypid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo appProcess : list) {
			if (mypid == appProcess.pid) {
				// 进程名
				processName = appProcess.processName;
			}
		}
		return processName;
	}

	public boolean init(Application application) {
		mApp = application;
		mContext = mApp.getApplicationContext();
		ModuleManager.init(mApp);
		sBuildVersion=BUILD_VERSION.DEBUG;
		XLLog.initFileHandler();
		KankanDatabaseHelper.init(mContext);
		init();
		return true;
	}

	public boolean uninit() {
		fini();
		return true;
	}

	private void fini() {
		onFini();
		MediaServerProxy.fini();
		KankanDatabaseHelper.fini();
	}

	/**
	 * INITED is set before any setup runs, so a later call returns early even if the first setup
	 * threw.
	 */
	private void init() {
		// On a repeat call hadInited is called on mListener if it is set.
		if (INITED) {
			if (mListener != null) {
				mListener.hadInited();
			}
			return;
		}
		INITED = true;
		SystemConfigs.initSystemConfigs(mContext);
		onInit();
	}

	protected void onInit() {
		String progressName = getProcessName();
		// Processes with these name suffixes skip the rest of setup, including package info,
		// media, download path and network.
		if (progressName.endsWith("remote") || progressName.endsWith("mobgiservice")) {
			return;
		}

		try {
			PackageManager pm = mApp.getPackageManager();
			String packageName = mApp.getPackageName();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
				versionName = packageInfo.versionName;
				sourceDir = packageInfo.applicationInfo.sourceDir;
			}
		} catch (PackageManager.NameNotFoundException ex) {
			Log.w(ex);
		}

		if (Util.updateKankanPlayerSupportedDevice()) {
			Media.init(mApp);
		}
		SDCardPathUtil.init(mApp);
		// The work runs on a new thread. Looper.prepare lets handlers be created there, and
		// Looper.loop keeps the thread alive afterwards. Any exception from path or server setup
		// is reported as initFail.
		if(isInitSync){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					try{
						initDownloadPath();
						MediaServerProxy.init(getApplicationContext());
						mListener.initSuccess();
					}catch(Exception e){
						mListener.initFail();
					}
					Looper.loop();
				}
			}).start();
			// Cleared so a later onInit runs inline.
			isInitSync = false;
		}else{
			initDownloadPath();
			MediaServerProxy.init(getApplicationContext());
		}
		NetworkHelper.init(mContext);
	}

	protected void onFini() {
		SDCardPathUtil.fini();
	}

	/**
	 * Picks a storage root, points the engine at rootPath + DOWNLOAD_FILE_URI, and retries
	 * setDownloadPath while the limit allows. On success it stores the chosen storage type if it
	 * differs from the saved one.
	 */
	private void initDownloadPath() {
		boolean success = false;
		String downloadPath = null;
		int saveType = 0;
		int savePreferenceType = 0;

		while (true) {
			DOWNLOAD_FILE_URI = "/Android/data/" + mApp.getPackageName()
					+ "/files/downloads";
			// On these older SDKs the engine is started with autoPath and chooses its own external
			// directory.
			if (android.os.Build.VERSION.SDK_INT < 11) {
				DownloadEngine.start(mContext,
						ModuleManager.getLoadingLibPath(), true);
				return;
			} else {
				// Called on every retry, but once started it returns 0 at once.
				DownloadEngine.start(mContext,
						ModuleManager.getLoadingLibPath(), false);

				String externalSDCardPath = SDCardPathUtil.getExternalPath();
				String rootSDCardPath = SDCardPathUtil.getInternalPath();
				PreferenceManager preferenceManager = PreferenceManager
						.instance(mApp);
				// 77: external sd card, 47: internal sd card
				savePreferenceType = preferenceManager
						.retriveDownloadPathPreference();
				// The saved preference wins when its storage exists, and saveType 0 then means
				// nothing needs saving. Otherwise external storage is tried first, then internal.
				// For example, with a saved 77, no external path and an internal path present, the
				// internal root is used and saveType becomes 47.
				if (savePreferenceType == 77
						&& !TextUtils.isEmpty(externalSDCardPath)) {
					saveType = 0;
					rootSDCardPath = externalSDCardPath;
				} else if (savePreferenceType == 47
						&& !TextUtils.isEmpty(rootSDCardPath)) {
					saveType = 0;
				} else if (!TextUtils.isEmpty(externalSDCardPath)) {
					rootSDCardPath = externalSDCardPath;
					saveType = 77;
				} else if (!TextUtils.isEmpty(rootSDCardPath)) {
					saveType = 47;
				} else {
					saveType = 0;
					rootSDCardPath = "";
				}
				// With neither root available it returns without touching the preference.
				if (TextUtils.isEmpty(rootSDCardPath)) {
					Log.i("pop", "set download path fail");
					return;
				} else {
					downloadPath = rootSDCardPath + DOWNLOAD_FILE_URI;
				}

				File downloadDir = new File(downloadPath);
				if (downloadDir.mkdirs() || downloadDir.isDirectory()) {
					int errCode = DownloadEngine.setDownloadPath(downloadPath);
					if (errCode == 0) {
						success = true;
						break;
					} else if (setPathTime > SET_PATH_MAX_TIME) {
						break;
					} else {
						setPathTime++;
					}
				} else {
					// A directory that cannot be created ends the loop with success still false.
					break;
				}
			}
		}
		if (!success) {
			Log.i("pop", "set download path fail");
		} else {
			// Saves when no preference is stored yet (0) or a fallback replaced it. For example, a
			// saved 77 with saveType 47 stores 47.
			if (savePreferenceType == 0
					|| (saveType != 0 && savePreferenceType != saveType)) {
				PreferenceManager.instance(mApp).saveDownloadPath(saveType);
			}
		}
	}

	public void setListener(KankanPlayerSDKInitListener listener) {
		this.mListener = listener;
	}
	
	public boolean isInitSync;
	public KankanPlayerSDKInitListener mListener;
	/**
	 * The flag and listener are set before init so onInit takes the thread path. On a repeat call
	 * the listener receives hadInited instead.
	 */
	public void initSync(Application application, KankanPlayerSDKInitListener listener){
		isInitSync = true;
		mListener = listener;
		init(application);
	}

}
