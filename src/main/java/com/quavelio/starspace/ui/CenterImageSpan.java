/*
 * Draws an image span centred vertically in its text line instead of sitting on the baseline.
 * getSize reserves the drawable's width and reshapes the line's font metrics around the image
 * height. draw then offsets the drawable to the middle of the line box it is given.
 */
package com.quavelio.starspace.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable d)
    {
        super(d);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable drawable = getDrawable();
        canvas.save();

        // Uses the drawable's bounds bottom as its height. Example: top 0, bottom 60 and a
        // drawable bottom of 40 give (60 - 40) / 2 + 0 = 10.
        int transY = ((bottom - top) - drawable.getBounds().bottom)/2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // fm is null when only the width is requested. When fm is present, the metrics spread the
        // image height around a band of a quarter font height. Example: a drawable 48 high and a
        // font height of 40 give top = 24 - 10 = 14 and bottom = 34, so ascent is -34 and descent
        // is 14.
        if (fm != null)
        {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the right edge of the bounds, which equals the image width only when the
        // bounds start at 0.
        return rect.right;
    }
}
