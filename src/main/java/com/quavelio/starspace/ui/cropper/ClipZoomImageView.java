package com.quavelio.starspace.ui.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image of ClipImageLayout: dragged with one finger, zoomed with two. It is never smaller
 * than the frame (at least as wide and as high) nor zoomed past MAX_ZOOM times that, and is never
 * moved so far that the frame would leave it.
 */
public class ClipZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4.0f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final float[] mValues = new float[9];
    private Bitmap mBitmap;
    /**
     * Frame height / frame width; used for the crop while the view has no size yet.
     */
    private float mRatio = 1.0f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                move(-distanceX, -distanceY);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        fitToFrame();
    }

    void setRatio(float ratio) {
        mRatio = ratio;
    }

    void setFrame(RectF frame) {
        mFrame.set(frame);
        fitToFrame();
    }

    /**
     * Scales the image so it just covers the frame and centres it on the frame.
     */
    private void fitToFrame() {
        Drawable d = getDrawable();
        if (d == null || mFrame.isEmpty() || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float scale = minScale();
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(mFrame.centerX() - dw * scale / 2, mFrame.centerY() - dh * scale / 2);
        setImageMatrix(mMatrix);
    }

    private float minScale() {
        Drawable d = getDrawable();
        return Math.max(mFrame.width() / d.getIntrinsicWidth(), mFrame.height() / d.getIntrinsicHeight());
    }

    private float currentScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null || mFrame.isEmpty()) {
            return;
        }
        float min = minScale();
        float target = Math.max(min, Math.min(min * MAX_ZOOM, currentScale() * factor));
        float f = target / currentScale();
        mMatrix.postScale(f, f, focusX, focusY);
        keepFrameCovered();
        setImageMatrix(mMatrix);
    }

    void move(float dx, float dy) {
        if (getDrawable() == null || mFrame.isEmpty()) {
            return;
        }
        mMatrix.postTranslate(dx, dy);
        keepFrameCovered();
        setImageMatrix(mMatrix);
    }

    private void keepFrameCovered() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        float dx = 0;
        float dy = 0;
        if (r.left > mFrame.left) {
            dx = mFrame.left - r.left;
        } else if (r.right < mFrame.right) {
            dx = mFrame.right - r.right;
        }
        if (r.top > mFrame.top) {
            dy = mFrame.top - r.top;
        } else if (r.bottom < mFrame.bottom) {
            dy = mFrame.bottom - r.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The part of the source bitmap under the frame, in bitmap pixels, inside the bitmap. Before
     * the view has a frame, the largest centred part with the frame's ratio.
     */
    Rect getCropRect() {
        Drawable d = getDrawable();
        if (mBitmap == null || d == null) {
            return null;
        }
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        RectF src;
        if (mFrame.isEmpty() || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            float w = bw;
            float h = w * mRatio;
            if (h > bh) {
                h = bh;
                w = h / mRatio;
            }
            src = new RectF((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        } else {
            Matrix inverse = new Matrix();
            mMatrix.invert(inverse);
            src = new RectF(mFrame);
            inverse.mapRect(src);
            // drawable units to bitmap pixels (the drawable may be scaled for the screen density)
            float sx = (float) bw / d.getIntrinsicWidth();
            float sy = (float) bh / d.getIntrinsicHeight();
            src.set(src.left * sx, src.top * sy, src.right * sx, src.bottom * sy);
        }
        // The size is rounded as a whole (so the ratio holds), then the rect is kept inside the
        // bitmap.
        int width = Math.max(1, Math.min(bw, Math.round(src.width())));
        int height = Math.max(1, Math.min(bh, Math.round(src.height())));
        int left = Math.max(0, Math.min(bw - width, Math.round(src.left)));
        int top = Math.max(0, Math.min(bh - height, Math.round(src.top)));
        return new Rect(left, top, left + width, top + height);
    }

    Bitmap clip() {
        Rect r = getCropRect();
        if (r == null) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
    }
}
