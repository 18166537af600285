/*
 * A square focus ring with a transparent fill and a stroke only is drawn from a GradientDrawable
 * 70 dp across. startFocus centres it on a point, shows it white and shrinks it from 1.3× to full
 * size, then schedules a hide after three seconds. onFocusSuccess and onFocusFailed recolour the
 * stroke and reschedule the hide after one second. mHide is a single shared runnable, and each
 * post first removes the pending one, so only the latest timer counts. A result call does not make
 * the ring visible again, so results are meant to follow startFocus.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 对焦框：startFocus 时出现在触点处（白框），对焦成功变绿、失败变红，稍后自动隐藏。
 */
public class FocusImageView extends ImageView {

    private static final int FOCUS_SIZE_DP = 70;
    private static final long HIDE_DELAY = 1000;
    private static final long FOCUS_TIMEOUT = 3000;

    private final int mSize;
    private final GradientDrawable mRing = new GradientDrawable();
    private final int mStroke;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 3, 70 dp gives 210 pixels.
        mSize = (int) (FOCUS_SIZE_DP * density);
        // The stroke is 2 dp but never below 1 pixel.
        mStroke = Math.max(1, (int) (2 * density));
        mRing.setShape(GradientDrawable.RECTANGLE);
        mRing.setColor(Color.TRANSPARENT);
        // The drawable's size gives the ImageView an intrinsic size to show.
        mRing.setSize(mSize, mSize);
        setImageDrawable(mRing);
        setVisibility(GONE);
    }

    /**
     * Shows the frame centred on point (in the parent's coordinates).
     */
    public void startFocus(Point point) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.width = mSize;
            mlp.height = mSize;
            // Margins place the top-left corner so that the centre falls on the point: point (300,
            // 500) with size 210 gives margins 195 and 395.
            mlp.leftMargin = point.x - mSize / 2;
            mlp.topMargin = point.y - mSize / 2;
            setLayoutParams(mlp);
        } else {
            // Parents without margins get a translation instead.
            setX(point.x - mSize / 2f);
            setY(point.y - mSize / 2f);
        }
        mRing.setStroke(mStroke, Color.WHITE);
        setVisibility(VISIBLE);
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        // This drops an earlier tap's pending hide so it cannot hide this focus early.
        removeCallbacks(mHide);
        // Hides itself if no focus result comes.
        postDelayed(mHide, FOCUS_TIMEOUT);
    }

    public void onFocusSuccess() {
        showResult(Color.GREEN);
    }

    public void onFocusFailed() {
        showResult(Color.RED);
    }

    private void showResult(int color) {
        mRing.setStroke(mStroke, color);
        // Redraws the ring after the stroke colour has changed.
        invalidate();
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY);
    }
}
