/*
 * A mutable holder whose toString prints start 1000, end 2500, content Hi as "[1000-2500] Hi".
 */
package com.cyvolio.kankan.player.caption;

/**
 * 一条字幕：起止时间（毫秒，两端都包含）与内容（HTML 文本）。
 */
public class Caption {
	/** 字幕所在的文件 */
	public String filename;
	public int start;
	public int end;
	public String content;

	@Override
	public String toString() {
		return "[" + start + "-" + end + "] " + content;
	}
}
