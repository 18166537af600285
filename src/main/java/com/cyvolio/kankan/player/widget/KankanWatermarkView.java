/*
 * An ImageView whose show and hide switch it between visible and gone. Unlike invisible, gone also
 * removes it from layout.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 视频上的水印图标（图片由布局指定）。
 */
public class KankanWatermarkView extends ImageView {

	public KankanWatermarkView(Context context) {
		super(context);
	}

	public KankanWatermarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanWatermarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
