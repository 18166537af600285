/*
 * An ImageView consumes every touch and feeds it to a GestureDetector. A fling that travels
 * further right than it travels up or down calls RightFlingListener.rightFling; without a
 * listener, flings do nothing.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 全屏引导图：向右滑动（横向的快速滑动）时通知 RightFlingListener，由页面把它移走。
 * It takes every touch, so nothing under it reacts while it shows.
 */
public class GuideView extends ImageView {

    public interface RightFlingListener {
        void rightFling();
    }

    private RightFlingListener mRightFlingListener;
    private GestureDetector mGestureDetector;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Both events are needed to measure the travel, so the method returns if either is
                // missing.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A fling to the right that is more sideways than up or down.
                if (dx > 0 && Math.abs(dx) > Math.abs(dy) && mRightFlingListener != null) {
                    mRightFlingListener.rightFling();
                    return true;
                }
                return false;
            }
        });
    }

    public void setRightFlingListener(RightFlingListener listener) {
        mRightFlingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning true regardless of the detector keeps the whole gesture coming to this view
        // and away from the views below.
        return true;
    }
}
