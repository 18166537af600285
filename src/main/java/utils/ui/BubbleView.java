/*
 * Horizontal bar of text items that highlights the touched item with a tinted copy of the bar's
 * own image. On the first touch it takes a snapshot of the whole bar from the drawing cache. On
 * each press it crops the touched child's column, recolors it through colorMatrixValues and sets
 * it as that child's background until release or cancel. onLayout records the bar's first laid-out
 * size and gives every text view the bar's height, with the last one taking the leftover width.
 * onClick dismisses the popup if one is shown.
 */
package utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.quavelio.libxc.R;

import java.util.ArrayList;
import java.util.List;

public class BubbleView extends LinearLayout implements View.OnClickListener,
        View.OnTouchListener {

    private BubblePopup popup;
    private Bitmap bitmap;
    /**
     * ColorMatrix rows are red, green, blue and alpha, with the fifth column added as an offset.
     * Each channel keeps its value and gains 50, 80 and 255, so black becomes (50, 80, 255).
     */
    float[] colorMatrixValues = { 1, 0, 0, 0, 50, 0, 1, 0, 0, 80, 0, 0, 1, 0,
            255, 0, 0, 0, 1, 0 };
    private MenuItem[] items = { new MenuItem(R.string.t_del) };
    private int width = 0;
    private int height = 0;

    public BubbleView(Context context) {
        super(context);
    }

    private LayoutInflater inflater;

    public BubbleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onClick(final View view) {
        try {
            if (this.popup != null)
                this.popup.dismiss();
            view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The size is captured once, from the first layout; later size changes are not picked up.
        if (this.width == 0) {
            this.width = r - l;
            this.height = b - t;
        }
        super.onLayout(changed, l, t, r, b);
        // Any exception while sizing the text views is printed and ignored.
        try {
            int count = this.items.length;
            int usedWidth = 0;
            for (int i = 0; i < count; i++) {
                TextView txt = this.textViews.get(i);
                txt.setHeight(this.height);
                if (i == count - 1) {
                    txt.setWidth(this.width - usedWidth);
                }
                int w = txt.getMeasuredWidth();
                usedWidth += w;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The snapshot is taken once and reused, so later changes to the bar's look do not show in
        // highlights.
        if (this.bitmap == null) {
            this.setDrawingCacheEnabled(true);
            this.buildDrawingCache();
            this.bitmap = this.getDrawingCache();
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Bitmap mask = this.bitmap;
            int x = v.getLeft();
            int width = v.getWidth();
            int height = this.height;
            // Crops the column under the touched child, starting at its left edge, with its width
            // and the bar's recorded height.
            Bitmap itemBitmap = Bitmap.createBitmap(mask, x, 0, width, height);

            Bitmap newbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newbmp);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColorFilter(null);
            ColorMatrix cm = new ColorMatrix();
            cm.set(this.colorMatrixValues);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            cv.drawBitmap(itemBitmap, 0, 0, paint);
            // The crop is only needed until it has been drawn into newbmp.
            itemBitmap.recycle();

            v.setBackgroundDrawable(new BitmapDrawable(newbmp));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            v.setBackgroundDrawable(null);
            break;
        }

        // Returning false leaves the event to the child's own handling, so clicks still arrive.
        return false;
    }

    private List<TextView> textViews = new ArrayList<TextView>();

}
