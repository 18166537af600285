/*
 * ViewPager whose page swiping can be switched off with setScrollable. When swiping is off,
 * onInterceptTouchEvent returns false, so the pager never takes a drag away from its children; its
 * own onTouchEvent is left as is.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager
 */
public class JViewPager extends ViewPager {

    /**
     * ViewPager是否可以滚动
     */
    private boolean mScrollable = true;

    public JViewPager(Context context) {
        this(context, null);
    }

    public JViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }
}
