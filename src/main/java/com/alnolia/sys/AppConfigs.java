/*
 * Static app settings: Product_ID is assigned by the app itself, while initAppConfigs fills the
 * package name and version from the package manager. If the package info cannot be read, the
 * version becomes an empty name and code 0.
 */
package com.alnolia.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用相关配置：产品号（由应用在初始化前设置）与版本信息。
 */
public class AppConfigs {

	public static int Product_ID;
	public static String PackageName;
	public static String VersionName;
	public static int VersionCode;

	public static void initAppConfigs(Context context) {
		PackageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(PackageName, 0);
			VersionName = info.versionName;
			VersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			VersionName = "";
			VersionCode = 0;
		}
	}
}
