/*
 * Static helpers for the player code: toasts, app version, device identifiers, MD5 and URL text
 * encoding, time formatting, SD card state and a cached check whether the device's CPU
 * architecture suits the player core. The support check stores its result in a static Boolean
 * whose null state means not yet checked; updateKankanPlayerSupportedDevice recomputes it and
 * isKankanPlayerSupportedDevice computes it only once.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 播放器 SDK 的通用工具：设备信息、版本、md5、时间格式与提示。
 */
public class Util {

	/** CPU 架构中 kankan 播放器内核所支持的 */
	private static final String[] SUPPORTED_ABIS = { "armeabi-v7a", "arm64-v8a", "x86", "x86_64" };

	/**
	 * Null until the first check; then the last computed result.
	 */
	private static Boolean sKankanPlayerSupported;

	public static void showToast(Context context, String text, int duration) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 客户端版本名，取不到时为空串。
	 */
	public static String getClientVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 设备 IMEI，没有权限或没有电话模块时为空串。
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 设备标识：去掉冒号的大写 Wi-Fi MAC 地址，取不到时用 ANDROID_ID。
	 */
	public static String getPeerid(Context context) {
		String mac = null;
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			mac = info == null ? null : info.getMacAddress();
		} catch (SecurityException e) {
			mac = null;
		}
		// The 02:00:00:00:00:00 reply is handled the same as a null or empty address.
		if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
			return getAndroidId(context).toUpperCase(Locale.US);
		}
		// Example: a0:b1:c2:d3:e4:f5 becomes A0B1C2D3E4F5.
		return mac.replace(":", "").toUpperCase(Locale.US);
	}

	public static String md5(String text) {
		if (text == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0..255, so each byte prints as exactly two
				// lower-case hex digits (-1 gives ff, 10 gives 0a) and the 16-byte digest yields
				// 32 characters.
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both failures return null, the same as a null input.
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 毫秒时间格式化为 yyyy-MM-dd HH:mm:ss。
	 */
	public static String formatExactTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}

	/**
	 * 把 url 中的空格和非 ASCII 字符按 charset（为空时 UTF-8）做百分号编码，其余字符不变。
	 */
	public static String formatUrl(String url, String charset) {
		if (url == null) {
			return null;
		}
		String enc = TextUtils.isEmpty(charset) ? "UTF-8" : charset;
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 0x7f) {
				try {
					// Each char is encoded on its own and every resulting byte becomes %XX in
					// upper-case hex. Example with UTF-8: "a b" becomes "a%20b" and é becomes
					// %C3%A9.
					byte[] bytes = String.valueOf(c).getBytes(enc);
					for (byte b : bytes) {
						sb.append('%').append(String.format(Locale.US, "%02X", b & 0xff));
					}
				} catch (UnsupportedEncodingException e) {
					// An unknown charset name leaves the character unencoded.
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		// Spaces are already %20 here, so trim removes only leading or trailing control characters
		// such as tabs or newlines.
		return sb.toString().trim();
	}

	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 重新检测设备是否支持 kankan 播放器内核（系统版本与 CPU 架构），结果保存后返回。
	 */
	public static boolean updateKankanPlayerSupportedDevice() {
		boolean supported = false;
		// Below Android 4.0 the result stays false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// From Lollipop every supported ABI is listed; older releases expose only the primary
			// and secondary ABI fields.
			String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS
					: new String[] { Build.CPU_ABI, Build.CPU_ABI2 };
			if (abis != null) {
				for (String abi : abis) {
					// One match among the device's ABIs is enough; a device listing arm64-v8a and
					// armeabi-v7a matches both and is supported.
					for (String ok : SUPPORTED_ABIS) {
						if (ok.equals(abi)) {
							supported = true;
						}
					}
				}
			}
		}
		sKankanPlayerSupported = supported;
		return supported;
	}

	public static boolean isKankanPlayerSupportedDevice() {
		if (sKankanPlayerSupported == null) {
			return updateKankanPlayerSupportedDevice();
		}
		return sKankanPlayerSupported;
	}

	/**
	 * 广告等附加功能只在支持播放器内核的设备上开启。
	 */
	public static boolean isSupportedDevice() {
		return isKankanPlayerSupportedDevice();
	}
}
