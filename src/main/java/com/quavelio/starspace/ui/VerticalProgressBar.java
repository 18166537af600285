/*
 * Draws a thin vertical track with a thumb drawable placed by progress, with full progress at the
 * top, plus "+" and "-" marks at the ends. setCurrentProgress redraws, makes the view visible and
 * posts the hide runnable one second later, so the bar disappears once updates stop.
 * onDetachedFromWindow removes any hide still pending.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.DisplayUtil;

/**
 * @ClassName: VerticalProgressBar
 * @Description: 竖直的进度条
 * 
 */
public class VerticalProgressBar extends View {

	/** 不高亮部分的颜色 */
	int firstColor;
	/** 高亮部分的颜色 */
	int secondColor;

	/** 拖动条的图片 */
	Drawable seekBarDrawable;
	/** 拖动条的宽 */
	float seekBarW;
	/** 拖动条的高 */
	float seekBarH;

	int maxProgress;

	/** 当前进度 */
	int currentProgress;

	Paint mPaint;

	private final int space = 30;
	/**
	 * Vertical room in pixels kept for the end marks, split half above and half below the track;
	 * the constructor converts the 30 dp value to pixels.
	 */
	int currSpace = space;

	/** Hides the bar; posted by setCurrentProgress. */
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.INVISIBLE);
		}
	};

	public VerticalProgressBar(Context context) {
		this(context, null);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		maxProgress = 100;
		currentProgress = 50;

		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VerticalProgressBar,
				defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			// getIndex returns positions within R.styleable.VerticalProgressBar, so the cases
			// follow its declared order.
			switch (attr) {
				case 0:
					firstColor = a.getColor(attr, 0xFFFFFFFF);
					break;
				case 1:
					secondColor = a.getColor(attr, 0xFFFFFFFF);
					break;
				case 2:
					seekBarDrawable = a.getDrawable(attr);
					break;
				case 3:
					seekBarW = a.getDimension(attr, 0);
					break;
				case 4:
					seekBarH = a.getDimension(attr, 0);
					break;
			}
		}
		mPaint = new Paint();
		currSpace = DisplayUtil.dip2px(space);
		a.recycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(hide);
		super.onDetachedFromWindow();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.reset();
		int width = getWidth();
		int height = getHeight() - currSpace;

		// Distance of the thumb centre below the track top. Example: getHeight() 400, currSpace 60
		// and progress 25 of 100 give height 340 and v 255. The dim part then spans y 30 to 270,
		// the thumb 270 to 300 and the bright part 300 to 370.
		float v = height * (1 - (currentProgress * 1.0f / maxProgress));

		// 不亮部分
		mPaint.setColor(firstColor);
		// Both bars are 4 px wide around the centre and stop 15 px from v, leaving a 30 px gap for
		// the thumb.
		canvas.drawRect(width / 2 - 2, currSpace / 2, width / 2 + 2, currSpace / 2 + v - 15, mPaint);

		// 亮部分
		mPaint.setColor(secondColor);
		canvas.drawRect(width / 2 - 2, currSpace / 2 + v + 15, width / 2 + 2, currSpace / 2 + height, mPaint);

		// 画拖动条
		if (null != seekBarDrawable) {
			new StringBuilder().append("v=").append(v).append("h=").append(height);
			seekBarDrawable.setBounds(getWidth() / 2 - 15, (int) (v - 15 + currSpace / 2),
					getWidth() / 2 + 15, (int) (v + 15 + currSpace / 2));
			seekBarDrawable.draw(canvas);
		}

		mPaint.setColor(0xFFFFFFFF);
		mPaint.setTextSize(40);
		canvas.drawText("+", getWidth() / 2 - 12, 25, mPaint);
		mPaint.setTextSize(50);
		canvas.drawText("-", getWidth() / 2 - 10, getHeight() - 5, mPaint);
	}

	/**
	 * Each call cancels the pending hide and restarts the one-second delay.
	 */
	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
		invalidate();

		setVisibility(View.VISIBLE);
		removeCallbacks(hide);
		postDelayed(hide, 1000);
	}

	/**
	 * Takes effect on the next draw; no redraw is requested here.
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}
}
