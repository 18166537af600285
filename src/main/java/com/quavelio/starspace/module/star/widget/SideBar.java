/*
 * Draws a vertical strip of index labels and turns touches on it into label selections. onDraw
 * derives the row height as 80% of the view width and the top offset that centers all rows.
 * dispatchTouchEvent reuses those two fields to map a touch y to an index, so touches map
 * correctly only after a draw. A selection change notifies the listener, shows the label in the
 * optional TextView and repaints it highlighted. Lifting the finger clears the selection and hides
 * the TextView.
 */
package com.quavelio.starspace.module.star.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavelio.starspace.R;

import utils.AppVisibilityUtil;

/**
 * 字母索引侧边栏
 * 
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {

		public void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	public String[] alphabets = new String[] {};
	private boolean hasBg; // 是否设置字母表背景

	private Paint paint;
	/**
	 * Index of the highlighted label; -1 means none.
	 */
	private int choose = -1;
	private TextView mTextDialog;
	private RectF rectF;
	private int textSize;

	int width = 0;
	int height = 0;
	int length = 0; // 每个字母的长度
	int firstPosition = 0; // 第一个字母的起始高度
	private Bitmap bitmap;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getBaseData();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		getBaseData();
	}

	public SideBar(Context context) {
		super(context);
		this.length = 0;
		getBaseData();
	}

	private void getBaseData() {
		// 11.5 scaled pixels, e.g. 23 px at scaled density 2; the bitmap decoded here is drawn for
		// "@" entries.
		this.textSize = (int) (11.5f * AppVisibilityUtil.getDisplayMetrics(getContext()).scaledDensity);
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		rectF = new RectF();
		bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_star_sign_t);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public void setAlphabets(String[] alphabets) {
		this.alphabets = alphabets;
		invalidate();
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/**
	 * No invalidate here, so the change shows at the next draw.
	 */
	public void setBg(boolean hasBg) {
		this.hasBg = hasBg;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// E.g. width 40 gives 32 px rows; with height 1000 and 26 labels the top offset is 84, so
		// y 150 maps to index 2.
		final int c = (int) ((y - firstPosition) / length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundColor(0);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.GONE);
			}
			break;
		default:
			// Repeated, negative or past-the-end indexes are ignored, but the event is still
			// consumed; every event returns true.
			if (oldChoose == c || c < 0 || c >= alphabets.length) {
				return true;
			}
			if (onTouchingLetterChangedListener != null)
				onTouchingLetterChangedListener
						.onTouchingLetterChanged(alphabets[c]);
			if (mTextDialog != null) {
				mTextDialog.setText(alphabets[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		height = getHeight();
		length = (int) (width * 0.8f);

		firstPosition = (height - length * alphabets.length) / 2;

		// The first label's baseline sits at firstPosition, so the background starts one row
		// higher to cover its glyph.
		rectF.set(0, firstPosition - length, width, height - firstPosition
				- length + 10);

		if (hasBg) {
			paint.setAntiAlias(true);
			paint.setColor(Color.parseColor("#33000000"));
			canvas.drawRoundRect(rectF, width / 2, width / 2, paint);
			paint.reset();
		}

		for (int i = 0; i < alphabets.length; i++) {
			paint.setAntiAlias(true);

			// An "@" entry is drawn as the bitmap, centered horizontally, half a width above the
			// first baseline, whatever its index.
			if (alphabets[i].equals("@")) {
				float xPosCus = (width - bitmap.getWidth()) / 2;
				float yPosCus = firstPosition - width / 2;
				// 绘制章
				canvas.drawBitmap(bitmap, xPosCus, yPosCus, paint);
			} else {
				paint.setTextSize(textSize);
				if (i == choose) {
					paint.setColor(Color.parseColor("#f0b017"));
				} else {
					if (hasBg) {
						paint.setColor(Color.parseColor("#ffffff"));
					} else {
						paint.setColor(Color.parseColor("#888888"));
					}
				}
				// 写字母
				float xPos = (width - length) / 2 + length / 2
						- paint.measureText(alphabets[i]) / 2;
				float yPos = firstPosition + length * i;
				canvas.drawText(alphabets[i], xPos, yPos, paint);
			}
			// reset clears color and text size on each pass, which is why anti-aliasing is set
			// again at the top of the loop.
			paint.reset();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
