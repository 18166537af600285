/*
 * A RoundedImageView that draws with bitmap filtering and anti-aliasing. It sets a
 * PaintFlagsDrawFilter on the canvas before its image and its foreground are drawn.
 */
package com.quavelio.starspace.ui.antialias;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class AntiAliasImgView extends RoundedImageView {
	private PaintFlagsDrawFilter filter;

	public AntiAliasImgView(Context context) {
		super(context);
		init();
	}

	public AntiAliasImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AntiAliasImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Built once and reused for every frame. An ImageView draws its content anyway, so unlike
		// the frame layout no setWillNotDraw call is needed.
		filter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Set before super.onDraw so the rounded bitmap itself is drawn through the filter.
		canvas.setDrawFilter(filter);
		super.onDraw(canvas);
	}

	@Override
	public void onDrawForeground(Canvas canvas) {
		canvas.setDrawFilter(filter);
		super.onDrawForeground(canvas);
	}
}
