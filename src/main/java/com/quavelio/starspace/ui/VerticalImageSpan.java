/*
 * An image span that centres its drawable vertically in the line instead of resting it on the
 * baseline. getSize stretches the line's font metrics around the drawable's height, and draw
 * shifts the drawable to the middle of the resulting line box.
 */
package com.quavelio.starspace.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {



    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres within the line box. With top 0, bottom 60 and a drawable bottom of 40, the
        // offset is (60 - 40) / 2 + 0 = 10. bounds.bottom stands for the height only when the
        // bounds start at 0.
        int transY = ((bottom - top) - drawable.getBounds().bottom)/2+top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Splits the drawable height around a point a quarter font height above the baseline.
            // A drawable 40 tall with a font 20 tall gives ch = 15 and yBottom = 25, so ascent is
            // -25 and descent is 15.
            int ch = drHeight / 2 - fontHeight / 4;

            int yBottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -yBottom;
            fm.top = -yBottom;
            fm.bottom = ch;
            fm.descent = ch;
        }
        // The span's width is bounds.right, which equals the drawable width when the bounds start
        // at 0.
        return rect.right;
    }



}
