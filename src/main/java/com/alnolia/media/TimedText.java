/*
 * Immutable pair of caption text and display rectangle, fixed at construction. MediaPlayer builds
 * it with null bounds.
 */
package com.alnolia.media;

import android.graphics.Rect;

/**
 * 一段定时字幕文本，由播放内核随播放进度送出。
 */
public final class TimedText {

	private final String mText;
	private final Rect mBounds;

	public TimedText(String text, Rect bounds) {
		mText = text;
		mBounds = bounds;
	}

	/**
	 * 字幕文字，没有文字时为 null。
	 */
	public String getText() {
		return mText;
	}

	/**
	 * 字幕显示区域，内核未给出时为 null。
	 */
	public Rect getBounds() {
		return mBounds;
	}
}
