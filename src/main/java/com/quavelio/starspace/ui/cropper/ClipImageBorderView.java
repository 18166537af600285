/*
 * Paints the crop overlay: once setFrame has given a non-empty rectangle, onDraw shades the four
 * bands around it in translucent black and strokes a white outline on its edge; until then it
 * draws nothing.
 */
package com.quavelio.starspace.ui.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop frame of ClipImageLayout: dims everything outside the frame and draws its border.
 */
public class ClipImageBorderView extends View {

    private final RectF mFrame = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBorderWidth;

    public ClipImageBorderView(Context context) {
        super(context);
        // The border is one density unit wide in whole pixels and at least 1: density 2.75 gives 2
        // px, density 0.75 gives 1 px.
        mBorderWidth = Math.max(1, (int) getResources().getDisplayMetrics().density);
    }

    public void setFrame(RectF frame) {
        mFrame.set(frame);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#aa000000"));
        // The top and bottom bands span the full width, while the side bands span only the frame's
        // height, so no area is shaded twice.
        canvas.drawRect(0, 0, width, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mFrame, mPaint);
    }
}
