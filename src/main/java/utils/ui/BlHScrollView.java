/*
 * Scrolls a row of adapter views horizontally while keeping only mCountOneScreen children in one
 * LinearLayout. When the scroll offset passes one item width, ScrollRunnable recycles a child from
 * one end, rebinds it at the other through adapter.getView, and moves firstPosition, lastPosition
 * and the viewPositions map together. onInterceptTouchEvent claims drags past the touch slop,
 * onTouchEvent feeds per-move deltas into scrollToOffset, and on release a fling starts the
 * OverScroller, whose positions computeScroll feeds back in. setAdapter must run first: it
 * measures item 0 for childWidth, and the first pre-draw after it computes the child count and
 * fills the row.
 */
package utils.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import java.util.HashMap;
import java.util.Map;

import utils.Logger2;

/**
 * Horizontal scrolling FrameLayout container that recycles adapter views while scrolling.
 * 
 */
public class BlHScrollView extends FrameLayout implements View.OnClickListener {

  static final Logger2 LOG= new Logger2("BlHScrollView", (byte) 0);
  
  /**
   * Registered by setAdapter, so every data set change rebinds the kept children through refresh.
   */
  final class AdapterDataObserver extends DataSetObserver {
    @Override
    public void onChanged() {
      refresh();
    }
  }

  public static interface OnItemClickListener {
    void onClick(View view, int position);
  }

  /**
   * A single instance is posted through handler by scrollToOffset; action picks the direction and
   * scrollX is the offset applied during the swap.
   */
  final class ScrollRunnable implements Runnable {

    int scrollX;
    int action;

    public void configure(int action, int scrollX) {
      this.action = action;
      this.scrollX = scrollX;
    }

    @Override
    public void run() {
      if (LEFT == action) {
        nextItem(scrollX);
      } else if (RIGHT == action) {
        preItem(scrollX);
      }
    }

    /**
     * Does nothing once the last adapter item is bound. Otherwise it scrolls to cX (0 when called
     * from scrollToOffset), recycles the leftmost child as item lastPosition + 1 and appends it.
     * Both positions then advance by one, so the window keeps its size.
     */
    void nextItem(int cX) {
      if (lastPosition == adapter.getCount() - 1) {
        LOG.info("nextItem", "last");
        return;
      }
      scrollTo(cX, 0);

      View view=contentLayout.getChildAt(0);
      // The map entry is dropped before the view is rebound and put back with its new position,
      // because onClick reads positions from it.
      viewPositions.remove(view);
      contentLayout.removeViewAt(0);

      view=adapter.getView(++lastPosition, view, contentLayout);
      view.setOnClickListener(BlHScrollView.this);
      contentLayout.addView(view);
      viewPositions.put(view, lastPosition);
      firstPosition++;
    }

    /**
     * Recycles the rightmost child as the item before the window and inserts it at index 0, then
     * sets the offset to cX (childWidth from scrollToOffset). The inserted child therefore sits
     * just left of the viewport.
     */
    void preItem(int cX) {
      if (firstPosition == 0) {
        // already at first,no replacement

      } else {
        // For example, lastPosition 9 with 6 children gives 3, one before firstPosition 4. A
        // negative result leaves everything unchanged.
        int pos= lastPosition - mCountOneScreen;
        if (pos < 0) {
          return;
        }
        int childCount= contentLayout.getChildCount();
        int lastIndex= childCount - 1;
        View view=contentLayout.getChildAt(lastIndex);
        viewPositions.remove(view);
        contentLayout.removeViewAt(lastIndex);

        View v= adapter.getView(pos, view, contentLayout);
        viewPositions.put(v, pos);
        contentLayout.addView(v, 0);
        v.setOnClickListener(BlHScrollView.this);
        scrollTo(cX, 0);

        lastPosition--;
        firstPosition--;
      }
    }
  }

  private static final int LEFT= 1;

  private static final int RIGHT= 2;

  /**
   * Obtained on the first touch event and recycled on up or cancel.
   */
  private VelocityTracker velocityTracker;
  private int minFlingVelocity;
  private int maxFlingVelocity;

  /**
   * When true, computeScroll applies scroller positions directly; otherwise they go through
   * scrollToOffset, which may swap items.
   */
  private boolean instantScroll= false;

  /**
   * Recorded on down by onInterceptTouchEvent, then reset on every move so each move yields only
   * its own delta.
   */
  private float touchDownX;
  private float currentX;

  private int touchSlop;

  /**
   * The LinearLayout created here must stay child 0, because fillViews, setAdapter and
   * getScrollRange all read getChildAt(0).
   */
  public BlHScrollView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setFocusable(true);
    setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    setWillNotDraw(false);
    final ViewConfiguration configuration= ViewConfiguration.get(getContext());
    touchSlop= configuration.getScaledTouchSlop();
    minFlingVelocity= configuration.getScaledMinimumFlingVelocity();
    maxFlingVelocity= configuration.getScaledMaximumFlingVelocity();

    contentLayout= new LinearLayout(getContext());
    LinearLayout.LayoutParams layoutparams=
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutparams.gravity= Gravity.CENTER;
    contentLayout.setLayoutParams(layoutparams);
    addView(contentLayout);
  }

  /**
   * Rebinds items 0 to min(count, adapter size) - 1 into fresh views and resets the scroll to 0.
   * lastPosition ends at len - 1; on an empty adapter it keeps its old value, and firstPosition is
   * never touched.
   */
  final void fillViews(int count) {
    contentLayout=(LinearLayout)getChildAt(0);
    contentLayout.removeAllViews();
    viewPositions.clear();
    scrollTo(0, 0);
    int len= Math.min(adapter.getCount(), count);
    for (int i= 0; i < len; i++) {
      View view=adapter.getView(i, null, contentLayout);
      view.setOnClickListener(this);
      contentLayout.addView(view);

      viewPositions.put(view, i);
      lastPosition= i;
    }
  }

  public BaseAdapter getAdapter() {
    return adapter;
  }

  /**
   * Content width minus the inner width, never below 0. For example, content 1800 in a 1080 view
   * with no padding gives 720.
   */
  private int getScrollRange() {
    return (getChildCount() > 0) ? Math.max(0, getChildAt(0).getWidth()
        - (getWidth() - getPaddingLeft() - getPaddingRight())) : 0;
  }

  /**
   * Velocity in pixels per second (units of 1000 ms), capped at maxFlingVelocity; it returns 0
   * when there is no tracker.
   */
  private int getScrollVelocity() {
    int initialVelocity= 0;
    if (velocityTracker == null) {
      return initialVelocity;
    }
    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
    initialVelocity= (int)velocityTracker.getXVelocity();
    return initialVelocity;
  }

  @Override
  public void computeScroll() {
    super.computeScroll();
    // When the scroller is done, the settling bit clears so the next down does not abort anything.
    if (!scroller.computeScrollOffset()) {
      scrollState= SCROLL_STATE_IDLE;
      return;
    }
    int cX= scroller.getCurrX();
    if (instantScroll) {
      LOG.info("computeScroll", "cX="+cX+", fX="+scroller.getFinalX());
      scrollTo(cX, 0);
    } else {
      scrollToOffset(cX);
    }
    // scrollToOffset measures its delta from lastScrollX, so it must track each applied position.
    lastScrollX= cX;
    postInvalidate();
  }

  @Override
  public void onClick(View v) {
    if (mOnItemClickListener == null || adapter == null) {
      return;
    }
    Integer position= viewPositions.get(v);
    // The lookup relies on every clickable child having been put in viewPositions when it was
    // bound.
    int pos= position.intValue();
    if (adapter.isEnabled(pos)) {
      mOnItemClickListener.onClick(v, pos);
    } else {
      LOG.info("onClick", "ignore");
    }
  }
 
  /*
   * 判断此view是否要处理这个事件
   * 
   * (non-Javadoc)
   * @see android.view.View#onInterceptTouchEvent(android.view.MotionEvent)
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // scrollState holds bit flags (dragging 1, settling 2), hence the & tests. A down aborts a
    // running fling only while the settling bit is set. A move past touchSlop while idle marks
    // dragging and takes the gesture. Up or cancel keeps it only if dragging was set.
    boolean intercept= false;
    switch (ev.getAction()) {
    case MotionEvent.ACTION_DOWN:
      if (scroller != null) {
        if (!scroller.isFinished() && SCROLL_STATE_SETTLING == (scrollState & SCROLL_STATE_SETTLING)) {
          LOG.info("onInterceptTouchEvent", "abortAnimation");
          scroller.abortAnimation();
        }
      }
      scrollState= SCROLL_STATE_IDLE;
      touchDownX= ev.getX();
      break;
    case MotionEvent.ACTION_MOVE:
      currentX= ev.getX();
      int deltaX= (int)(currentX - touchDownX);
      if (Math.abs(deltaX) >= touchSlop && scrollState == SCROLL_STATE_IDLE) {
        // 滑动了，交给onTouchEvent处理
        scrollState= SCROLL_STATE_DRAGGING;
        intercept= true;
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // 处理这个事件
      if (SCROLL_STATE_DRAGGING == (scrollState & SCROLL_STATE_DRAGGING)) {
        intercept= true;
      } else {
        scrollState= SCROLL_STATE_IDLE;
      }
      break;
    }
    return intercept;
  }

  // 测量ScrollView的大小
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Remeasures contentLayout with an unspecified width, unless its params fix one, so its
    // measured width can be the full row of items rather than this view's width.
    measureChild(contentLayout);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker=VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // touchDownX was already recorded by onInterceptTouchEvent, so a down needs no handling
      // here.
      return false;
    case MotionEvent.ACTION_MOVE:// move
      final float cX=event.getX();
      // Positive when the finger moves left, which raises the scroll offset. lastScrollX is set to
      // the current offset, so scrollToOffset sees exactly this delta.
      int deltaX=(int)(touchDownX - cX);
      touchDownX=cX;
      lastScrollX=getScrollX();
      scrollToOffset(getScrollX() + deltaX);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:

      // 手指抬起时快速滑动
      int initialVelocity=getScrollVelocity();
      if (Math.abs(initialVelocity) > minFlingVelocity) {
        LOG.info("touchUp", "v=" + initialVelocity + ", min=" + minFlingVelocity);
        // Negated because the offset grows as the finger moves left.
        int finalVelocityX= -initialVelocity;
        int xRange = getScrollRange();
        if (xRange != 0) {
          // With more items than children, the fling range becomes the width of the items beyond
          // one window. For example, 300 * (20 - 6) = 4200. Otherwise the measured range stays.
          int itemsRange = childWidth * (adapter.getCount() - mCountOneScreen);
          if (itemsRange <= 0) {
            LOG.debug("fling range="+xRange, "scrollX="+getScrollX());
          } else {
            xRange = itemsRange;
          }

          int startX= getScrollX();
          // Setting the settling bit lets a later down abort this fling.
          scrollState |= SCROLL_STATE_SETTLING;

          // 往左边滚动,修正起始X位置
          if (finalVelocityX < 0) {
            // 一次拉N页,计算新的位置
            int flingNPages = (firstPosition + 1) * childWidth;
            // For example, firstPosition 3, childWidth 300 and scrollX 100 give a start of 1300.
            startX = getScrollX() + flingNPages;
          }

          // The first computeScroll delta is then measured from the fling's start.
          lastScrollX= startX;
          scroller.fling(startX,getScrollY(),finalVelocityX, 0, 0, xRange, 0, 0);
          invalidate();
          LOG.warn("fling","startX="+startX+", fx="+scroller.getFinalX()+", vX="+finalVelocityX);
        }
      }

      if (velocityTracker != null) {
        velocityTracker.recycle();
        velocityTracker= null;
      }
      break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Uses the adapter count recorded at the previous refresh or setAdapter. With fewer items than
   * children, it refills from position 0. Otherwise it rebinds each child slot i to firstPosition
   * + i, reusing the existing child and replacing it at the same index when the adapter returns a
   * different view. Missing slots are appended.
   */
  void refresh() {
    int nowCount= adapter.getCount();
    int min= Math.min(nowCount, mCountOneScreen);
    int preChildCount= contentLayout.getChildCount();
    if (nowCount < mCountOneScreen) {
      LOG.info("refresh", "nowSize=" + nowCount);
      firstPosition= 0;
      lastPosition= 0;
      fillViews(mCountOneScreen);
    } else {
      // if the data shrank since the last refresh,
      // move firstPosition back by the number of removed items
      if (nowCount < mCountOneLastScreen) {
        // For example, firstPosition 10, previous count 30 and current count 25 give 5.
        firstPosition= Math.max(0, firstPosition - (mCountOneLastScreen - nowCount));
      }
      for (int i= 0; i < min; i++) {
        View v= null;
        boolean isNewView= false;
        if (i < preChildCount) {
          // old
          isNewView= false;
          v= contentLayout.getChildAt(i);
        } else {
          isNewView= true;
        }
        v= adapter.getView(i + firstPosition, v, contentLayout);

        if (isNewView) {
          v.setOnClickListener(BlHScrollView.this);
          contentLayout.addView(v);
        } else if (contentLayout.getChildAt(i) != v) {
          viewPositions.remove(contentLayout.getChildAt(i));
          contentLayout.removeViewAt(i);
          v.setOnClickListener(BlHScrollView.this);
          contentLayout.addView(v, i);
        }
        viewPositions.put(v, i + firstPosition);
        lastPosition= i + firstPosition;
      }
    }
    mCountOneLastScreen= nowCount;
  }

  /**
   * Uses an exact size only for a positive width or height; WRAP_CONTENT and MATCH_PARENT are
   * negative, so they measure unspecified.
   */
  private static void measureChild(final View child) {
    if (child == null) {
      return;
    }
    int childWidthMeasureSpec= 0;
    int childHeightMeasureSpec= 0;
    childWidthMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    childHeightMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    ViewGroup.LayoutParams lp=child.getLayoutParams();
    if (lp != null) {
      if (lp.width > 0) {
        childWidthMeasureSpec=MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
      }
      if (lp.height > 0) {
        childHeightMeasureSpec=MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
      }
    }
    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
  }

  /**
   * Takes the delta from lastScrollX and checks the cases in order: no range pins at 0, a zero
   * delta does nothing, and the first or last item at its end clamps there. Otherwise a target
   * inside (0, childWidth) scrolls by the delta. A target of childWidth or more posts a forward
   * swap, or clamps to xRange when the last item is bound. A target of 0 or less posts a backward
   * swap, or clamps at 0 at the first item.
   */
  private void scrollToOffset(int cX) {
    int deltaX= cX - lastScrollX;
    final int xRange = getScrollRange();
    if (xRange == 0) {
      scrollTo(0, 0);

    } else if (deltaX == 0) {
      LOG.warn("scrollTo", "deltaX=0");

    } else if (firstPosition == 0 && deltaX < 0 && getScrollX() == 0) {
      // full fill, at first item, scrollX =0
      scrollTo(0, 0);

    } else if (adapter.getCount() - 1 == lastPosition && deltaX > 0 && getScrollX() >= xRange) {
      // full fill, at last item, scrollX =cWidth
      scrollTo(xRange, 0);

    } else {
      int targetX= getScrollX() + deltaX;
      LOG.info("scrollTo", "cX="+cX+", target="+targetX+", delta="+deltaX+", now="+getScrollX());
      // For example, childWidth 300, scrollX 280 and delta 30 give 310, which triggers a forward
      // swap. The swap sets the offset to 0 rather than 310.
      if (targetX >= childWidth) {
        if (lastPosition == adapter.getCount() - 1) {
          scrollTo(Math.min(xRange, targetX),0);
        } else {
          // Reconfiguring the shared runnable overwrites the action of any swap still pending.
          scrollRunnable.configure(LEFT, 0);
          handler.post(scrollRunnable);
        }
      } else if (targetX <= 0) {
        if (firstPosition == 0) {
          scrollTo(Math.max(0, targetX),0);
        } else {
          scrollRunnable.configure(RIGHT, childWidth);
          handler.post(scrollRunnable);
        }
      } else {
        scrollBy(deltaX,0);
      }
    }
  }

  /**
   * Passing null unregisters the observer and clears the adapter. Otherwise it swaps observers,
   * records the count for refresh, and zeroes mCountOneScreen and firstPosition so the pre-draw
   * listener refills from position 0.
   */
  public void setAdapter(BaseAdapter adapter) {
    if (adapter == null) {
      if (this.adapter != null) {
        this.adapter.unregisterDataSetObserver(mAdapterDataObserver);
      }
      this.adapter= null;
      return;
    } else {
      if (this.adapter != null) {
        this.adapter.unregisterDataSetObserver(mAdapterDataObserver);
      }
    }

    this.adapter= adapter;
    mCountOneLastScreen= this.adapter.getCount();
    mCountOneScreen= 0;
    firstPosition= 0;

    mAdapterDataObserver= new AdapterDataObserver();
    this.adapter.registerDataSetObserver(mAdapterDataObserver);

    contentLayout=(LinearLayout)getChildAt(0);

    View view=this.adapter.getView(0, null, contentLayout);
    measureChild(view);

    // 如果mChildWidth和mChildHeight都未设置过
    if (childWidth == 0 && childHeight == 0) {
      LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)view.getLayoutParams();
      if (layoutParams != null) {
        // 每个子View的实际宽度（有margin的间距）
        childWidth= view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
      }
      childHeight= view.getMeasuredHeight();
    }

    // Listener at view draw
    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        if (mCountOneScreen <= 0) {
          int width= getMeasuredWidth();
          // Two more than the items that fit; for example width 1080 and item width 300 give 4 + 2
          // = 6. This runs once per setAdapter, on the first draw after it.
          mCountOneScreen=(int)(Math.ceil(width / (double)childWidth) + 2);
          LOG.info("", "mCountOneScreen = " + mCountOneScreen + " ,mChildWidth = " + childWidth);
          fillViews(mCountOneScreen);
        }
        // Removes itself after the first pre-draw, so the fill runs once per setAdapter.
        getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
      }
    });
    invalidate();
  }

  public void setOnItemClickListener(OnItemClickListener l) {
    mOnItemClickListener= l;
  }

  BaseAdapter adapter;

  private DataSetObserver mAdapterDataObserver;

  int childWidth; // width of one item including its margins
  private int childHeight;
  /**
   * Adapter count at the last refresh or setAdapter; refresh compares against it to detect
   * shrinking.
   */
  private int mCountOneLastScreen;
  /**
   * Number of children kept in contentLayout; it stays 0 until the first pre-draw after
   * setAdapter.
   */
  int mCountOneScreen;

  LinearLayout contentLayout;

  /**
   * Adapter positions bound to the first and last children of contentLayout.
   */
  int firstPosition;
  int lastPosition;

  /**
   * Maps each bound child to its adapter position; entries are removed before a child is rebound.
   */
  Map<View, Integer> viewPositions= new HashMap<View, Integer>();

  private OnItemClickListener mOnItemClickListener;

  private int scrollState= SCROLL_STATE_IDLE;

  private static final int SCROLL_STATE_IDLE=0;

  private static final int SCROLL_STATE_DRAGGING=1;

  private static final int SCROLL_STATE_SETTLING=1<<1;

  // Scroll X reached at the last scroll step.
  int lastScrollX= 0;

  // Handler that posts the item swap steps.
  Handler handler= new Handler();

  // Swaps items at the edges while scrolling.
  ScrollRunnable scrollRunnable= new ScrollRunnable();

  /**
   * Drives flings started in onTouchEvent and read back in computeScroll.
   */
  private OverScroller scroller= new OverScroller(getContext(),new DecelerateInterpolator());
}
