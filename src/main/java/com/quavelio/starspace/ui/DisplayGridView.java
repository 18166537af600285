/*
 * GridView that always measures to the height of all its rows, so it can sit inside a scrolling
 * parent and show every item instead of scrolling itself.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DisplayGridView extends GridView {

    public DisplayGridView(Context context) {
        super(context);
    }

    public DisplayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public DisplayGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, and AT_MOST with
        // it lets the grid report its full content height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
