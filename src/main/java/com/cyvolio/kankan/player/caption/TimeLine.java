/*
 * Parses a colon-separated timestamp into whole seconds. The format argument appears only in the
 * error message.
 */
package com.cyvolio.kankan.player.caption;

/**
 * 字幕时间轴上的一个时刻。format 只说明写法，例如 SRT 的 "hh:mm:ss,ms"（00:01:02,500）、
 * ASS 的 "h:mm:ss.ms"（0:01:02.50，小数为百分之一秒）；不足一秒的小数部分舍去（播放器按整秒查字幕）。
 */
public class TimeLine {

	/** 距开头的秒数 */
	public int mSeconds;

	public TimeLine(String format, String time) {
		String text = time.trim();
		String[] parts = text.split(":");
		// Exactly three parts are required, so "01:02,500" without hours throws.
		if (parts.length != 3) {
			throw new IllegalArgumentException("bad time for " + format + ": " + time);
		}
		int hours = Integer.parseInt(parts[0].trim());
		int minutes = Integer.parseInt(parts[1].trim());
		String secondPart = parts[2].trim();
		// Takes whichever of ',' or '.' is present, so "02,500" and "02.50" both give 2 seconds.
		int separator = Math.max(secondPart.indexOf(','), secondPart.indexOf('.'));
		int seconds = Integer.parseInt(separator >= 0 ? secondPart.substring(0, separator) : secondPart);
		// For example, "0:01:02.50" gives (0*60+1)*60+2 = 62.
		mSeconds = (hours * 60 + minutes) * 60 + seconds;
	}
}
