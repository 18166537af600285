package com.quavelio.starspace.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging is turned off unless setTouchScrollable(true) is called. With touch
 * scrolling off, both touch callbacks return false, so the pager neither takes touch events from
 * its children nor handles them itself, while paging from code still works.
 */
public class CustomScrollViewPager extends ViewPager {

  private boolean scrollable = true;
  /**
   * Defaults to false, so a new pager ignores swipes.
   */
  private boolean touchScrollable = false;

  public CustomScrollViewPager(Context context) {
    super(context);
  }

  public CustomScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void scrollTo(int x, int y) {
    super.scrollTo(x, y);
  }

  public boolean isScrollable() {
    return scrollable;
  }


  public void setScrollable(boolean scrollable) {
    this.scrollable = scrollable;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (touchScrollable) {
      return super.onTouchEvent(event);
    } else {
      // Returning false leaves the event unhandled, so it goes back to the parent.
      return false;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (touchScrollable) {
      return super.onInterceptTouchEvent(ev);
    } else {
      // Never intercepting lets child pages receive every touch event.
      return false;
    }
  }

  public void setTouchScrollable(boolean touchScrollable) {
    this.touchScrollable = touchScrollable;
  }
}
