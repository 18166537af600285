/*
 * A SeekBar subclass with no behaviour of its own: its three constructors only pass their
 * arguments on, so all drawing and progress handling come from SeekBar.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 播放器的视频进度条（样式由布局指定）。
 */
public class KankanVideoSeekBar extends SeekBar {

	public KankanVideoSeekBar(Context context) {
		super(context);
	}

	public KankanVideoSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanVideoSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
