/*
 * An image view kept square by its measured width that paints a colored border inside its edges
 * while selected; setSelected stores the state and redraws, and onDraw paints the border over the
 * image.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavelio.starspace.R;

public class PickerImageView extends ImageView {

    private int borderSize = 1;
    private Paint paintBorder;
    private boolean isSelected;

    public PickerImageView(Context context) {
        super(context);
        init();
    }

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paintBorder = new Paint();
        paintBorder.setAntiAlias(true);
        paintBorder.setColor(getResources().getColor(R.color.image_picker_color));
        // Replaces the default of 1 with the dimension resource, in pixels.
        borderSize = getResources().getDimensionPixelSize(R.dimen.image_picker_border_size);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected) {
            // Each bar is borderSize thick and drawn inside the bounds; with a width of 200 and a
            // borderSize of 3, the right bar spans x 197 to 200.
            canvas.drawRect(0, 0, borderSize, getHeight(), paintBorder); //左边框
            canvas.drawRect(getWidth() - borderSize, 0, getWidth(), getHeight(), paintBorder);//右边框
            canvas.drawRect(0, 0, getWidth(), borderSize, paintBorder);//上边框
            canvas.drawRect(0, getHeight() - borderSize, getWidth(), getHeight(), paintBorder); //下边框
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height is set to the measured width, so the view is square whatever height it was
        // offered.
        setMeasuredDimension(width, width);
    }

    @Override
    public void setSelected(boolean selected) {
        // Redraws only on a real change; this field, not the superclass state, decides whether the
        // border is drawn.
        if (selected != this.isSelected) {
            this.isSelected = selected;
            invalidate();
        }
    }
}
