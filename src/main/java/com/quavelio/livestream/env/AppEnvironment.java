/*
 * Process-wide static holder for the Application and a Context that callers set and code such as
 * SharedPrefs reads, plus a process-name lookup and a simple stopwatch.
 */
package com.quavelio.livestream.env;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public class AppEnvironment {

	public static final String TAG = "Env";

	private static Application application;
	private static Context context;
	private static long startTimeMillis = 0;

	public static Context getContext() {
		return context;
	}

	public static void setApplication(Application application) {
		AppEnvironment.application = application;
	}

	public static void setContext(Context context) {
		AppEnvironment.context = context;
	}

	public static Application getApplication() {
		return application;
	}

	/**
	 * Matches this process's pid against the running app processes reported by ActivityManager,
	 * and returns null when none of them matches.
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return null;
	}

	public static void markStartTime() {
		startTimeMillis = System.currentTimeMillis();
	}

	/**
	 * Measured from the last markStartTime call. Before any call the start is 0, so the result is
	 * the current epoch time in milliseconds.
	 */
	public static long getElapsedTime() {
		return System.currentTimeMillis() - startTimeMillis;
	}
}
