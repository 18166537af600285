/*
 * Gives each child in views a pressed look: on touch down, this layout's own rendered pixels under
 * that child are copied, run through a color matrix and set as the child's background, which is
 * cleared again on up or cancel. Clicks on the children are passed on to a ClickListener.
 * bindListeners must run after views is assigned. setFilter can change the matrix at any time,
 * because the matrix is read again on each press.
 */
package utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class MagicLayout extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    ClickListener clickListener;
    /**
     * Children to wire up; it must be assigned before bindListeners, which iterates it.
     */
    List<View> views;
    /**
     * Read on every ACTION_DOWN. ColorMatrix.set takes a 4x5 matrix, so the array needs 20
     * entries.
     */
    float[] filterMatrix = FilterUtils.defaultMatrix;
    private Bitmap drawingCache;

    public MagicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicLayout(Context context) {
        super(context);
    }

    final void bindListeners() {
        for (View view : views) {
            view.setOnClickListener(this);
            view.setOnTouchListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null && clickListener != null) {
            clickListener.onViewClick(v);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The drawing cache is captured on the first touch and reused until this layout's size
        // changes or the cache is recycled. Content drawn later at the same size is not picked up.
        if (drawingCache == null || drawingCache.isRecycled()
                || drawingCache.getWidth() != getWidth() || drawingCache.getHeight() != getHeight()) {
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            drawingCache = getDrawingCache();
        }

        // Example: a child whose hit rect is (10, 20, 110, 70) gets a 100x50 crop taken from the
        // cache at x 10, y 20.
        final Rect rect = new Rect();
        // getHitRect gives the child's bounds in its parent's coordinates, so they line up with
        // this layout's cache only for direct children.
        v.getHitRect(rect);

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Clearing the background ends the pressed look. It also drops any background the
                // child had before the press.
                v.setBackgroundDrawable(null);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // The crop is this layout's pixels under the child, the child's own size.
                final Bitmap bitmap = Bitmap.createBitmap(drawingCache, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
                // The crop is drawn through the filter into a new ARGB_8888 bitmap of the same
                // size, and the crop is recycled once it has been drawn.
                Bitmap drawpaper = Bitmap.createBitmap(rect.right - rect.left, rect.bottom - rect.top, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(drawpaper);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColorFilter(null);
                ColorMatrix cm = new ColorMatrix();
                cm.set(filterMatrix);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                canvas.drawBitmap(bitmap, 0, 0, paint);
                bitmap.recycle();
                v.setBackgroundDrawable(new BitmapDrawable(drawpaper));
                break;
            }
        }
        // Returning false leaves the event to the child's own handling, so its click still reaches
        // onClick.
        return false;
    }

    public static interface ClickListener {
        public void onViewClick(View v);
    }

    /**
     * Takes effect on the next press; a background already being shown keeps the old filter.
     */
    public void setFilter(FilterUtils.Type filterType) {
        filterMatrix = FilterUtils.getMatrix(filterType);
    }

}
