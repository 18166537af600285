/*
 * A two-child row that scrolls its own content sideways to reveal a menu laid out just past its
 * right edge. dragBy follows the finger, clamped between 0 and the menu width, while open and
 * close animate with a Scroller that computeScroll advances each frame. The nested touch listener
 * decides per gesture whether to drag a row, snap it, or just close the row that is open, and it
 * remembers that row in mOpenItem. Any non-zero horizontal scroll counts as open.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose second child is a menu lying to the
 * right of it. Swiping the row left slides the menu in; OnSwipeItemTouchListener, added to the
 * RecyclerView, drives the swipe and keeps at most one row open.
 */
public class SwipeItemLayout extends ViewGroup {
    private Scroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    private View getMenuView() {
        // The menu is child 1; children past the second are neither measured nor laid out.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    int getMenuWidth() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    boolean isOpen() {
        // Also true mid-drag or mid-animation, not just when fully open.
        return getScrollX() != 0;
    }

    void dragBy(int dx) {
        int x = getScrollX() + dx;
        // the row moves only between closed (0) and fully open (menu width)
        x = Math.max(0, Math.min(getMenuWidth(), x));
        // For example, with a 120px menu, a scroll of 100 and dx of 50 gives 150, which is clamped
        // to 120.
        scrollTo(x, 0);
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Cuts off any running snap so the new one starts from where the row is now.
        mScroller.abortAnimation();
        // Each snap lasts 200 ms, whatever the distance.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Keeps requesting frames until the Scroller reports it has finished.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        int height = 0;
        if (content != null) {
            // The content is forced to the full row width, and its measured height becomes the row
            // height.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        View menu = getMenuView();
        if (menu != null) {
            // The menu may be as wide as the row but is forced to the content's height, so both
            // sides line up.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Without a content child the row measures 0 high.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View content = getChildAt(0);
        if (content != null) {
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View menu = getMenuView();
        if (menu != null) {
            // Laid out at x = width, so the menu is only visible once the row scrolls left by up
            // to its width.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // a recycled row comes back closed
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    /**
     * Swipes the SwipeItemLayout rows of a RecyclerView. A touch outside the open row closes it
     * and is consumed; a horizontal drag on a row moves it, and on release it snaps open when more
     * than half the menu shows.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        /**
         * The row last snapped open; it is cleared when that row is closed by a tap elsewhere or
         * by a release.
         */
        private SwipeItemLayout mOpenItem;
        private SwipeItemLayout mTouchItem;
        private float mDownX;
        private float mDownY;
        private float mLastX;
        private boolean mDragging;
        /**
         * Set when a touch-down only closed another row. The rest of that gesture is intercepted
         * and then ignored.
         */
        private boolean mBlock;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    mDownX = mLastX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    mBlock = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouchItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A touch on the open row itself is not blocked, so that row can be dragged
                    // shut.
                    if (mOpenItem != null && mOpenItem.isOpen() && mOpenItem != mTouchItem) {
                        mOpenItem.close();
                        mOpenItem = null;
                        mBlock = true;
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mTouchItem == null) {
                        break;
                    }
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // Horizontal movement must pass the slop and beat the vertical movement. For
                    // example, with a slop of 8, dx of -20 and dy of 5 start a drag, while dx of 6
                    // does not.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        mLastX = e.getX();
                        // Stops the RecyclerView's parents from taking the gesture. Returning true
                        // routes the rest of it to onTouchEvent.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
            // Stays true for the rest of a blocked gesture, so no child sees it.
            return mBlock;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mBlock || !mDragging || mTouchItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // The finger moving left makes the difference positive, which raises the
                    // scroll and reveals more of the menu.
                    mTouchItem.dragBy((int) (mLastX - e.getX()));
                    mLastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Integer halving: with a 120px menu, a scroll of 61 opens the row and 60
                    // closes it.
                    if (mTouchItem.getScrollX() > mTouchItem.getMenuWidth() / 2) {
                        mTouchItem.open();
                        mOpenItem = mTouchItem;
                    } else {
                        mTouchItem.close();
                        if (mOpenItem == mTouchItem) {
                            mOpenItem = null;
                        }
                    }
                    mDragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
