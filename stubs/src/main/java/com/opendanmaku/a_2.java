// Stand-in for opendanmaku's danmaku item (not served), under the obfuscated name the app calls
// (com.opendanmaku.a_2): one styled text that enters at the view's right edge and moves left by
// `speed` pixels every 16 ms frame, over a rounded background of the given colour resource.
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class a_2 {

    private static final float FRAME_MS = 16f;

    private final StaticLayout mLayout;
    private final Paint mBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPadding;
    private final float mStartX;
    private final float mSpeed;
    long startTime = -1;
    int line = -1;

    @SuppressWarnings("deprecation")
    public a_2(Context context, CharSequence content, int startX, int bgColorRes, int textSizeDip, float speed) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDip,
                context.getResources().getDisplayMetrics()));
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(content, paint));
        mLayout = new StaticLayout(content, paint, Math.max(1, textWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        int color;
        if (Build.VERSION.SDK_INT >= 23) {
            color = context.getResources().getColor(bgColorRes, context.getTheme());
        } else {
            color = context.getResources().getColor(bgColorRes);
        }
        mBackground.setColor(color);
        mPadding = paint.getTextSize() / 4;
        mStartX = startX;
        mSpeed = speed;
    }

    float getWidth() {
        return mLayout.getWidth() + 2 * mPadding;
    }

    float getHeight() {
        return mLayout.getHeight() + 2 * mPadding;
    }

    /** Left edge at the given time; the start x is the view width when the item was made, or now. */
    float left(long now, int viewWidth) {
        float start = mStartX > 0 ? mStartX : viewWidth;
        return start - (now - startTime) / FRAME_MS * mSpeed;
    }

    void draw(Canvas canvas, float x, float y) {
        RectF bg = new RectF(x, y, x + getWidth(), y + getHeight());
        canvas.drawRoundRect(bg, getHeight() / 2, getHeight() / 2, mBackground);
        canvas.save();
        canvas.translate(x + mPadding, y + mPadding);
        mLayout.draw(canvas);
        canvas.restore();
    }
}
