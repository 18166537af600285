/*
 * Captures the device's Build fields once, when the class is first loaded, into public static
 * strings that are form-URL-encoded as UTF-8 and lower-cased, while SDK_INT is copied as the raw
 * integer. A null or empty Build value becomes "". Built-in player support is reported as true
 * unconditionally.
 */
package com.cyvolio.kankan.player.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KankanAdaptationUtils {
	
	public static String BOARD="";
	public static String BOOTLOADER="";
	public static String BRAND="";
	public static String CPU_ABI="";
	public static String CPU_ABI2="";
	public static String DEVICE="";
	public static String DISPLAY="";
	public static String HARDWARE="";
	public static String HOST="";
	public static String ID="";
	public static String MANUFACTURER="";
	public static String MODEL="";
	public static String PRODUCT="";
	public static String SERIAL="";
	public static String SDK="";
	/**
	 * -1 is only the initializer; the static block overwrites it with Build.VERSION.SDK_INT before
	 * any outside code can read the field.
	 */
	public static int SDK_INT=-1;
	
	static {
		BOARD = getEncodeString(Build.BOARD);
		BOOTLOADER = getEncodeString(Build.BOOTLOADER);
		BRAND = getEncodeString(Build.BRAND);
		CPU_ABI = getEncodeString(Build.CPU_ABI);
		CPU_ABI2 = getEncodeString(Build.CPU_ABI2);
		DEVICE = getEncodeString(Build.DEVICE);
		DISPLAY = getEncodeString(Build.DISPLAY);
		HARDWARE = getEncodeString(Build.HARDWARE);
		HOST = getEncodeString(Build.HOST);
		ID = getEncodeString(Build.ID);
		MANUFACTURER = getEncodeString(Build.MANUFACTURER);
		MODEL = getEncodeString(Build.MODEL);
		PRODUCT = getEncodeString(Build.PRODUCT);
		SERIAL = getEncodeString(Build.SERIAL);
		SDK = getEncodeString(Build.VERSION.SDK);
		SDK_INT = Build.VERSION.SDK_INT;
	}
	
	private static String getEncodeString(String src) {
		String encodeString = "";
		if(TextUtils.isEmpty(src)) {
			return encodeString;
		}
		try {
			// Spaces become '+' and reserved characters become percent escapes, then everything is
			// lower-cased, escapes included: "Pixel 7" gives "pixel+7" and "A/B" gives "a%2fb". On
			// UnsupportedEncodingException the "" set above is returned.
			encodeString = URLEncoder.encode(src, "UTF-8").toLowerCase();
		} catch (UnsupportedEncodingException e) {}
		return encodeString;
	}

	/**
	 * @return if support build in kankan player
	 */
	public static boolean supportKankanPlayer() {
		return true;
	}
}
