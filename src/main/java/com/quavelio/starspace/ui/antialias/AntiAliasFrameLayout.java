/*
 * A FrameLayout that draws with bitmap filtering and anti-aliasing. It installs one
 * PaintFlagsDrawFilter on the canvas before its own drawing and again before its foreground.
 */
package com.quavelio.starspace.ui.antialias;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AntiAliasFrameLayout extends FrameLayout {
	private PaintFlagsDrawFilter filter;

	public AntiAliasFrameLayout(Context context) {
		super(context);
		init();
	}

	public AntiAliasFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AntiAliasFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Clears no flags (0) and adds the filter and anti-alias flags to each Paint drawn while
		// the filter is set. It is built once and reused every frame.
		filter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Without a background a FrameLayout skips onDraw, where the filter is set.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(filter);
		super.onDraw(canvas);
	}

	@Override
	public void onDrawForeground(Canvas canvas) {
		// onDrawForeground is only called from API 23 on, so on older releases only onDraw sets
		// the filter.
		canvas.setDrawFilter(filter);
		super.onDrawForeground(canvas);
	}
}
