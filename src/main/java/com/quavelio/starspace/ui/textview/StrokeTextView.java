/*
 * Draws text with a black outline by keeping a second TextView built from the same attributes,
 * whose paint strokes the glyphs 4 px wide. The outline view is never attached to the hierarchy.
 * This view forwards measure, layout and layout params to it and draws it on the same canvas just
 * before its own text. Text is copied to it during measurement.
 */
package com.quavelio.starspace.ui.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    /**
     * Outline twin; it is created in every constructor before init, because init reads its paint.
     */
    private TextView borderText = null;// 用于描边的TextView

    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        TextPaint tp1 = borderText.getPaint();
        tp1.setStrokeWidth(4);
        tp1.setStyle(Paint.Style.STROKE);
        borderText.setTextColor(getResources().getColor(android.R.color.black));// 设置描边颜色
        // Gravity is copied only here, so a later setGravity on this view is not mirrored to the
        // outline.
        borderText.setGravity(this.getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is drawn first so the normal filled text paints over its inner half, leaving
        // only the outer edge visible as an outline.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the outline view the same bounds this view received, so both measure and wrap the
        // text identically.
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = borderText.getText();
        // Text is synced only while measuring, so a new text reaches the outline on the next
        // measure pass, and the redraw is requested for that.
        if (tt == null || !tt.equals(this.getText())) {
            borderText.setText(this.getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }
}
