/*
 * Paints a bitmap as a circle through a shader. onBoundsChange scales and centres the shader so
 * the bitmap covers the bounds, and draw fills the largest circle inside them and strokes the ring
 * just within its edge. Alpha applies to both paints, the colour filter only to the picture.
 */
package com.quavelio.starspace.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cut to a circle that fills the bounds (centre-cropped), with an optional ring
 * of borderWidth pixels in borderColor.
 */
public class CircleDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint;
    private final Paint mBorderPaint;
    private final float mBorderWidth;

    public CircleDrawable(Bitmap bitmap, int borderColor, float borderWidth) {
        mBitmap = bitmap;
        mBorderWidth = borderWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats edge pixels outside the bitmap; after the covering scale the circle stays
        // on the picture itself.
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A zero-sized bitmap would divide by zero below; the shader then keeps its earlier
        // matrix.
        if (mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            return;
        }
        // The larger ratio makes the bitmap cover the bounds. Example: a 200x100 bitmap in 100x100
        // bounds gives scale max(0.5, 1) = 1, and x shifts by (100 - 200) / 2 = -50, showing the
        // middle 100 columns.
        float scale = Math.max(bounds.width() / (float) mBitmap.getWidth(),
                bounds.height() / (float) mBitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left + (bounds.width() - mBitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - mBitmap.getHeight() * scale) / 2f);
        mPaint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Half the shorter side, so non-square bounds still get a round circle.
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, mPaint);
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so pulling in by half the width keeps the ring
            // inside: radius 50 with width 4 draws at 48, covering 46 to 50.
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        mBorderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
