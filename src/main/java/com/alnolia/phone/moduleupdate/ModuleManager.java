/*
 * Stores the application's native library directory when init runs, so later code can read it
 * through a static getter without holding the Application.
 */
package com.alnolia.phone.moduleupdate;

import android.app.Application;

/**
 * 模块（原生库）管理：记录原生库的加载目录。
 */
public class ModuleManager {

	private static String sLoadingLibPath;

	public static void init(Application application) {
		sLoadingLibPath = application.getApplicationInfo().nativeLibraryDir;
	}

	/**
	 * 原生库目录；init 之前为 null。
	 */
	public static String getLoadingLibPath() {
		return sLoadingLibPath;
	}
}
