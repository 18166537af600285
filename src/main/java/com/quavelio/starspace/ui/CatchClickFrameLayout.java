/*
 * Reports a tap anywhere inside the layout to a CustomClickListener while still passing every
 * touch event on to the children. dispatchTouchEvent records the press position on ACTION_DOWN
 * and, on ACTION_UP, fires onCustomClick only if the finger moved less than 20 px on both axes
 * since that press. The recorded x and y carry the press position from one event to the next.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 界面拦截器
 *
 */
public class CatchClickFrameLayout extends FrameLayout {
    /**
     * Coordinates of the latest ACTION_DOWN, relative to this view. The following ACTION_UP
     * compares against them.
     */
    private float x, y;
    private long downTime;
    private CustomClickListener customClickListener;
    private static final long THRESHOLD_MILLIS = 100;

    public CatchClickFrameLayout(Context context) {
        super(context);
    }

    public CatchClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CatchClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                x = ev.getX();
                y = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: a down at (100, 100) and an up at (115, 90) give offsets 15 and 10,
                // both under 20, so the listener fires. An up at (125, 100) does not fire it. With
                // a null listener the check is skipped.
                if (customClickListener != null&&Math.abs(ev.getX()-x)<20&&Math.abs(ev.getY()-y)<20){
                    customClickListener.onCustomClick();
                }
                break;
        }
        // Delegating after the check keeps children and their own click handling working. The
        // listener is notified in addition to them, not instead of them.
        return super.dispatchTouchEvent(ev);
    }

    public void setCustomClickListener(CustomClickListener customClickListener)
    {
        this.customClickListener = customClickListener;
    }

    public interface CustomClickListener{
        void onCustomClick();
    }
}
