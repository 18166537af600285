package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Our modified version of GridView that can tell the parent when a
 * touch happens on the empty area in the Grid. When that happens, we can
 * tell the parent to perform a default action, such as deselect an item.
 * <p/>
 * 凡事涉及到跟可滚动長度的視圖，需要测量，并动态调整GridView
 */
public class NoScrollGridView extends GridView {
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid measure every row, so it shows at full height
        // inside a scrolling parent. The shift keeps the value clear of the two mode bits in a
        // MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    /**
     * Without a listener it behaves like a plain GridView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean needsInvalidate = false;
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(ev);
        }

        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }

        final int touchPosition = this.pointToPosition((int) ev.getX(), (int) ev.getY());
        // A touch on an empty area: the listener decides whether the event is consumed
        if (touchPosition == INVALID_POSITION) {
            // The grid still receives the event so its touch state stays consistent. The
            // listener's answer becomes the return value.
            super.onTouchEvent(ev);
            needsInvalidate = mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
            return needsInvalidate;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 设置Touch事件监听
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    /**
     * @see NoScrollGridView#setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener)
     */
    public interface OnTouchInvalidPositionListener {

        /**
         * Receives the masked action, such as ACTION_DOWN or ACTION_UP.
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
