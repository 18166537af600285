package com.alnolia.phone.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具。
 */
public class DateUtil {

	/**
	 * 按 pattern 格式化毫秒时间，例如 formatDate(t, "yyyy-MM-dd HH:mm")。
	 */
	public static String formatDate(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}
