/*
 * A plain view that fills itself with a background color and then paints a rounded rectangle over
 * its whole area in the layer color, so the corners show the background color and the inside shows
 * the layer color. The layer color comes from the first styleable attribute when attributes are
 * supplied. Background and radius can be changed later, and each setter redraws.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.quavelio.starspace.R;

/**
 * 圆角背景图层
 */
public class RoundedLayer extends View {
    private RectF rectF;
    /**
     * Corner radius in pixels, used for both axes.
     */
    private int radius = 8;
    private Paint mPaint;
    private int bgColor = Color.WHITE;
    private int black_layer = 0x16000000;

    public RoundedLayer(Context context) {
        super(context);
        init(context, null);
    }

    public RoundedLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundedLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray tyay = null;
        // Instances created in code pass null attributes and keep the default layer color.
        if (attrs == null) {
            tyay = null;
        } else {
            tyay = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayer);
        }
        if (tyay != null) {
            black_layer = tyay.getColor(0, black_layer);
            tyay.recycle();
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        mPaint.setColor(black_layer);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // With SRC mode the rectangle replaces the background pixels instead of blending with
        // them, so inside it only the paint color remains, alpha included.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is reused and only reset each frame to the current size.
        rectF.set(0, 0, getWidth(), getHeight());
        canvas.drawColor(bgColor);
        canvas.drawRoundRect(rectF, radius, radius, mPaint);
    }

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setRaduis(int radius) {
        this.radius = radius;
        invalidate();
    }
}
