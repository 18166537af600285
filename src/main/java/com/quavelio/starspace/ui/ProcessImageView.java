/*
 * Draws an image with a loading overlay. setProgress clamps the value to 0..100 and invalidates
 * the view. onDraw paints the image first, and then, below 100, paints a translucent dark cover
 * over the unfinished share and the percentage centred in white 12sp text.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 带进度的图片：进度未满 100 时，图片上未完成的部分盖一层半透明的灰，中间显示百分比。
 * Progress runs from 0 to 100; at 100 (or more) the image shows plain.
 */
public class ProcessImageView extends ImageView {

    /**
     * Starts at 100, so a new view shows its image plain until setProgress lowers the value.
     */
    private int mProgress = 100;
    private final Paint mCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProcessImageView(Context context) {
        this(context, null);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCoverPaint.setColor(Color.parseColor("#70000000"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param progress 0..100; values outside are clamped
     */
    public void setProgress(int progress) {
        // Clamping keeps the cover between zero and the full height, so 150 is stored as 100 and
        // -5 is stored as 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress >= 100) {
            return;
        }
        // Example: with a height of 200 and a progress of 30, the cover is 200 * 70 / 100 = 140 px
        // tall, measured from the top.
        int width = getWidth();
        int height = getHeight();
        // The part still to load is covered from the top down.
        canvas.drawRect(0, 0, width, height * (100 - mProgress) / 100f, mCoverPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent is positive, so subtracting half their sum from the
        // centre puts the text's visual middle, not its baseline, at the view's middle.
        canvas.drawText(mProgress + "%", width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
