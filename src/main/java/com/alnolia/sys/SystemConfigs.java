/*
 * Copies the device model and OS version into static fields, then loads screen metrics through
 * DeviceHelper; initSystemConfigs must run before any of them are read.
 */
package com.alnolia.sys;

import android.content.Context;
import android.os.Build;

/**
 * 系统相关配置：设备型号、系统版本与屏幕信息，在应用初始化时读取一次。
 */
public class SystemConfigs {

	public static String Model;
	public static String OSVersion;
	public static int SDKVersion;

	public static void initSystemConfigs(Context context) {
		Model = Build.MODEL;
		OSVersion = Build.VERSION.RELEASE;
		SDKVersion = Build.VERSION.SDK_INT;
		DeviceHelper.loadScreenInfo(context);
	}
}
