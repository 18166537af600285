/*
 * Keeps one Matrix as the image transform. fitImage resets it to a centred fit whenever the view
 * size or the drawable changes. Pinches, through a ScaleGestureDetector, and one-finger drags post
 * more scaling or translation onto it. After each change fixTranslation corrects the position and
 * recomputes the edge flags before the matrix is applied. scale tracks the zoom relative to the
 * fit and stays between 1 and MAX_SCALE.
 */
package utils.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and can be zoomed with two fingers (up to MAX_SCALE) and moved
 * with one. atLeftEdge / atRightEdge tell whether the zoomed image shows its left / right edge,
 * so that a pager can take over a horizontal drag there.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 3f;

    /**
     * Both start true because a fitted image shows both edges; fitImage sets them back to true.
     */
    public boolean atLeftEdge = true;
    public boolean atRightEdge = true;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused on every fix instead of allocating per touch.
     */
    private final float[] values = new float[9];
    /**
     * Last pointer position; each drag step moves the image by the difference from it.
     */
    private final PointF last = new PointF();
    /** Zoom relative to the fitted image: 1 means not zoomed. */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Only in MATRIX mode does ImageView draw with the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the new zoom and recomputes the factor actually applied: from scale 2.5 a
                // pinch factor of 1.4 would give 3.5, clamped to 3, so the factor becomes 3 / 2.5
                // = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                // Scaling about the pinch focus keeps the point between the fingers still on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** True while the image is shown at its fitted size. */
    public boolean isNormalScale() {
        // The small tolerance absorbs float drift after many multiplied factors, e.g. 1.00003
        // still counts as fitted.
        return scale <= 1.0001f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fit requested before layout finds width 0 and does nothing; this call fits the image
        // once the size is known.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    /** Scales the image to fit the view and centres it. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Nothing is fitted without a size; drawables with no intrinsic size report -1 and are
        // skipped.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The smaller ratio fits the whole image: a 2000x1000 image in a 1080x1920 view gives
        // min(0.54, 1.92) = 0.54, so 1080x540, moved down by (1920 - 540) / 2 = 690.
        float fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
        // Zoom is measured from the fitted size, so a new fit means scale 1.
        scale = 1f;
        atLeftEdge = true;
        atRightEdge = true;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so that isInProgress below reflects an ongoing
        // pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving only with one pointer and no pinch keeps a pinch from also dragging the
                // image.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // Updated even when no drag happened, so the first drag after a pinch does not
                // jump.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Re-anchors on a finger that stays down: if pointer 0 lifts, pointer 1 is used,
                // otherwise pointer 0, so the next move does not jump to the lifted finger's spot.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the following moves coming to this
        // view.
        return true;
    }

    /**
     * Keeps the image covering the view where it is larger than the view, centred where it is
     * smaller, and updates the edge flags.
     */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's own bounds through the matrix to get where the image lies on screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // Centres an image narrower than the view: a 540-wide image at left 100 in a 1080-wide
            // view gets dx = 270 - 100 = 170.
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            // An image wider than the view may not leave a gap at its left, so its left edge is
            // pulled to 0.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        matrix.getValues(values);
        // With only scale and translation in the matrix, its x translation is the image's new left
        // edge; translation leaves rect's width unchanged.
        float left = values[Matrix.MTRANS_X];
        float width = rect.width();
        // Half a pixel of tolerance keeps rounding errors from clearing a flag at an edge.
        atLeftEdge = left >= -0.5f;
        atRightEdge = left + width <= getWidth() + 0.5f;
    }
}
