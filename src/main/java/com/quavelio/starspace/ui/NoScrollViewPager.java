/*
 * A ViewPager whose paging can be switched off: while the flag is false, scrollTo calls are
 * dropped, so the pager stays at its current offset.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoScrollViewPager extends ViewPager {

    private boolean scrollble = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollble() {
        return this.scrollble;
    }

    /**
     * This is gated on the flag, so with the flag false the call is ignored entirely.
     */
    public void scrollTo(int x, int y) {
        if (this.scrollble) {
            super.scrollTo(x, y);
        }
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
