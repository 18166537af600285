/*
 * A RecyclerView decoration whose constructor fixes the four offsets and a filled, anti-aliased
 * paint in the given colour. getItemOffsets hands the same rectangle to every row. onDraw walks
 * the children that are currently attached and fills a strip under each one.
 */
package com.hyphenate.easeui.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every row the offsets left, top, right and bottom, and paints the bottom offset with the
 * divider colour, so each row ends in a line of that height.
 */
public class BlackListItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private Paint mPaint;

    public BlackListItemDecoration(int left, int top, int right, int bottom, int color) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A zero or negative bottom offset leaves no strip to paint, so drawing stops here.
        if (bottom <= 0) {
            return;
        }
        int drawLeft = parent.getPaddingLeft();
        int drawRight = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin. For example, a bottom of 100, a
            // margin of 0 and an offset of 2 fill y 100 to 102. It spans the parent's width minus
            // the parent's padding, not the left and right offsets.
            int drawTop = child.getBottom() + params.bottomMargin;
            c.drawRect(drawLeft, drawTop, drawRight, drawTop + bottom, mPaint);
        }
    }
}
