package com.cyvolio.kankan.player.caption;

/**
 * 字幕时间轴上的一个时刻。format 只说明写法，例如 SRT 的 "hh:mm:ss,ms"（00:01:02,500）、
 * ASS 的 "h:mm:ss.ms"（0:01:02.50，小数为百分之一秒）；小数部分按秒的小数换算成毫秒。
 */
public class TimeLine {

	/** 距开头的毫秒数 */
	public int mSeconds;

	public TimeLine(String format, String time) {
		String text = time.trim();
		String[] parts = text.split(":");
		if (parts.length != 3) {
			throw new IllegalArgumentException("bad time for " + format + ": " + time);
		}
		int hours = Integer.parseInt(parts[0].trim());
		int minutes = Integer.parseInt(parts[1].trim());
		String secondPart = parts[2].trim();
		int seconds;
		int millis = 0;
		int separator = Math.max(secondPart.indexOf(','), secondPart.indexOf('.'));
		if (separator >= 0) {
			seconds = Integer.parseInt(secondPart.substring(0, separator));
			String fraction = secondPart.substring(separator + 1);
			if (fraction.length() > 0) {
				millis = (int) Math.round(Double.parseDouble("0." + fraction) * 1000);
			}
		} else {
			seconds = Integer.parseInt(secondPart);
		}
		mSeconds = ((hours * 60 + minutes) * 60 + seconds) * 1000 + millis;
	}
}
