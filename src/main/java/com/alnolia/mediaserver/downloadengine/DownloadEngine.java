/*
 * Loads the native download engine and hands it a private home directory, moving a legacy folder
 * into place first if one exists. start and stop are synchronized and share the sStarted and
 * sAutoPath flags. loadDataFromExternalStorage should follow a successful start, and it only acts
 * when start was given autoPath. The network type constants are bit flags that combine with OR.
 */
package com.alnolia.mediaserver.downloadengine;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class DownloadEngine {
	private static final String TAG = "DownloadEngine";
	
	// 网络类型定义
	public static final int NT_UNKNOWN = 0x00;
	
	public static final int NT_CHINA_MOBILE = 0x01;
	
	public static final int NT_CHINA_UNICOM = 0x02;
	
	public static final int NT_CHINA_TELECOM = 0x04;
	
	public static final int NT_OTHER = 0x08000;

	/**
	 * Members of this group are the group flag plus a small variant number, e.g. 0x010001 =
	 * 0x010000 | 1.
	 */
	public static final int NT_GPRS_WAP = 0x010000;	// gprs接入方式
	public static final int NT_CMWAP = 0x010001;
	public static final int NT_CUIWAP = 0x010002;
	
	public static final int NT_GPRS_NET = 0x020000;	// 非gprs上网方式
	public static final int NT_CMNET = 0x020001;
	public static final int NT_CUINET = 0x020002;
	
	public static final int NT_3G = 0x040000;
	public static final int NT_WLAN = 0x080000;
	
	public static final int NT_BAOYUE = 0x100000;
	/**
	 * Combined value: 0x100000 | 0x040000 | 0x02 = 0x140002.
	 */
	public static final int NT_BAOYUE_3G_UNICOM = NT_BAOYUE | NT_3G | NT_CHINA_UNICOM;
	
	private static final String HOME = "etm";
	private static final String OLD_HOME = "Thunder";
	private static final String DOWNLOAD = "downloads";

	private static boolean sLibrariesLoaded = false;
	
	private static boolean sStarted = false;
	
	private static boolean sAutoPath = false;
	
	public static boolean isLibraryLoaded() {
		return sLibrariesLoaded;
	}

	/**
	 * Loads the engine library from an explicit path if one is given, otherwise by name, and then
	 * loads the JNI library. The flag is set only after both loads return, so a load that throws
	 * leaves it false and a later call tries again.
	 */
	private static void loadLibraries(String libPath) {
		if (!sLibrariesLoaded) {
			if (libPath != null) {
				System.load(libPath);
			} else {
				System.loadLibrary("downloadengine");
			}
			System.loadLibrary("mediaserver_jni");
			sLibrariesLoaded = true;
		}
	}

	/**
	 * Returns 0 without doing anything if already started, -1 if the home directory cannot be
	 * made, and otherwise the code from native init.
	 */
	public static synchronized int start(Context ctx, String libPath,
			boolean autoPath) {
		int errCode = 0;
		if (!sStarted) {
			errCode = -1;
			loadLibraries(libPath);

			File homeDir = ctx.getFilesDir();
			homeDir.mkdirs();
			File etm = new File(homeDir.getPath() + File.separator + HOME);
			if (!etm.exists()) {
				// 兼容老版本的下载文件Thunder
				File thunder = new File(homeDir.getParent() + File.separator
						+ OLD_HOME);
				if (thunder.exists()) {
					thunder.renameTo(etm);
				}
			}
			// mkdirs returns false when the directory already exists, so isDirectory covers that
			// case.
			if (etm.mkdirs() || etm.isDirectory()) {
				errCode = init(ctx.getApplicationContext(),
						etm.getAbsolutePath());
				if (errCode == 0) {
					sStarted = true;
					// sAutoPath is recorded only after init succeeds, so a failed start leaves the
					// earlier value.
					sAutoPath = autoPath;
					if (autoPath
							&& Environment.getExternalStorageState()
									.equals(Environment.MEDIA_MOUNTED)) {
						loadDataFromExternalStorage(ctx);
					}
				}
			}
		}
		return errCode;
	}

	public static synchronized void stop() {
		sStarted = false;
		fini();
	}

	public static synchronized void loadDataFromExternalStorage(Context ctx) {
		// Checked only when assertions are enabled; otherwise the call proceeds even before start.
		assert sStarted;
		if (sAutoPath) {
			// getExternalFilesDir can return null when storage is unavailable, hence the null
			// check.
			File downloadDir = ctx.getExternalFilesDir(DOWNLOAD);
			if (downloadDir != null
					&& (downloadDir.mkdirs() || downloadDir.isDirectory())) {
				setDownloadPath(downloadDir.getAbsolutePath());
			}
		}
	}

	private static native int init(Context ctx, String downloadPath);
	
	private static native void fini();

	public static native int setNetworkType(int netType);

	public static native String getPeerID();
	
	public static native int setDownloadPath(String path);
	
	private static native int loadTasks(String path);
}
