/*
 * WebView whose onDraw skips drawing its content while the public isDraw flag is false; callers
 * toggle the flag and later draw passes follow it.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页视图；isDraw 为 false 时不绘制内容（页面被遮住或即将关闭时）。
 */
public class AdvancedWebView extends WebView {

	public boolean isDraw = true;

	public AdvancedWebView(Context context) {
		super(context);
	}

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvancedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isDraw) {
			super.onDraw(canvas);
		}
	}
}
