/*
 * Stacks a header view, a list and a footer view in one column. The whole frame is scrolled so
 * that at rest scrollY equals headerHeight, with the header just above the visible area. Drags
 * that reach the list's top or bottom move the frame by half the finger distance through onScroll.
 * On release, settleScroll animates back to rest, or, when loading is allowed and the header or
 * footer is visible, animates to reveal it and flags a load. When that animation ends,
 * computeScroll sends a delayed message whose handler marks loading. Touches are swallowed before
 * the first usable layout and while any settle animation runs.
 */
package utils.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.alnolia.quavelio.libxc.R;

import utils.Logger2;

public class ReboundFrameLayout extends FrameLayout implements OnGestureListener {
    private static final Logger2 log = new Logger2("ReboundFrameLayout");
    /**
     * The header is enabled and the footer disabled by default; setHeaderShow and setFooterShow
     * change them.
     */
    private boolean headerEnabled, footerEnabled;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * context
     */
    private Context context;
    /**
     * A list view that is the main content
     */
    private SListView listView;
    private View headerView, footerView;
    private int headerHeight, footerHeight;
    /**
     * Stays true until a layout finds a nonzero header height; until then dispatchTouchEvent
     * swallows every event.
     */
    private boolean initialLayout = true;

    private LoadListener listener;

    private boolean loading = false;
    /**
     * Left and top of the frame from the last custom layout; onSizeChanged lays out again from
     * this point.
     */
    private Rect layoutOrigin = new Rect();
    private boolean atTop = false, atBottom = false, pullingHeader = false;
    /**
     * False from the start of a settle animation until computeScroll sees it finish; touches are
     * ignored in between.
     */
    private boolean scrollFinished = true;
    /**
     * Set when a settle reveals the header or footer, and consumed by computeScroll once the
     * animation stops.
     */
    private boolean pendingLoad = false;
    /**
     * Starts true, so the header and footer stay hidden and every settle returns to rest until
     * setIsNoMore(false) is called.
     */
    private boolean noMore = true;
    /**
     * Minimum vertical move in pixels before onScroll moves the frame.
     */
    private int touchSlop = 10;
    /**
     * The what value of the message that starts a load.
     */
    private int loadMessageId = 9999;

    /**
     * Handler for the laoding message.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            // Only a load message that arrives while not already loading sets the flag; any other
            // message is logged and dropped.
            if (loadMessageId == msg.what && !loading) {
                loading = true;
                LoadListener loadListener = listener;
            } else {
                log.info("loading", "ignore");
            }
        }
    };

    public ReboundFrameLayout(final Context context) {
        this(context, null);
    }

    public ReboundFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundFrameLayout(
            final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        headerEnabled = true;
        footerEnabled = false;

        scroller = new Scroller(context, new AccelerateInterpolator());

        gestureDetector = new GestureDetector(this);

        this.context = context;
        // The list fills the frame between the header and the footer in child order, and onLayout
        // relies on that order to take the first and last children.
        listView = new SListView(this.context);
        listView.setCacheColorHint(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        listView.setId(android.R.id.list);

        // In edit mode nothing is added, so the frame has no children.
        if (!isInEditMode()) {
            headerView = LayoutInflater
                    .from(context).inflate(
                            R.layout.t_header_footer, this, false);
            footerView = LayoutInflater
                    .from(context).inflate(
                            R.layout.t_header_footer, this, false);

            // add the views.
            addView(headerView);
            // add list view
            addView(listView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // add footer
            addView(footerView);
        }
    }

    /**
     * Settle the scroll state.
     * When the scroll has finished, check and display 
     * the header or the footer view of the list.
     */
    private void settleScroll() {
        int scrollY = getScrollY();
        // A scrollY below rest means the header is partly shown. Example with a rest of 80 and a
        // scrollY of 30: a hidden header, or noMore, scrolls +50 back to 80, while a visible
        // header scrolls -30 to 0, revealing it fully, and marks a load pending.
        if (scrollY < headerHeight) {
            if (noMore || !headerEnabled) {
                // settle back if there is no more data to load
                scroller.startScroll(0, scrollY, 0, -scrollY + headerHeight,
                        300);
            } else {
                if (headerView.getVisibility() == View.INVISIBLE) {
                    scroller.startScroll(0, scrollY, 0, -scrollY + headerHeight,
                            300);
                }
                if (headerView.getVisibility() == View.VISIBLE) {
                    scroller.startScroll(0, scrollY, 0, -scrollY, 300);
                }
                scrollFinished = false;
                pendingLoad = headerEnabled ? true : false;
            }
            postInvalidate();
        }
        // A scrollY past footerHeight means the frame is pulled beyond the list's bottom. A
        // visible footer settles at twice headerHeight, for example 160 with a header of 80; in
        // every other case the frame returns to headerHeight.
        if (scrollY > footerHeight) {
            if (noMore || !footerEnabled) {
                scroller.startScroll(0, scrollY, 0, -scrollY + headerHeight,
                        300);
            } else {
                if (footerView.getVisibility() == View.INVISIBLE) {
                    scroller.startScroll(0, scrollY, 0, -scrollY + headerHeight,
                            300);
                }
                if (footerView.getVisibility() == View.VISIBLE) {
                    scroller.startScroll(0, scrollY, 0, -scrollY + headerHeight
                            + headerHeight, 300);
                }
                scrollFinished = false;
                pendingLoad = footerEnabled ? true : false;
            }
            postInvalidate();
        }
        pullingHeader = false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        } else {
            // The load message goes out 200 ms after the reveal animation ends, and both branches
            // send the same message id.
            if (pendingLoad && headerEnabled) {
                pendingLoad = false;
                handler.sendEmptyMessageDelayed(loadMessageId, 200L);
            } else if (pendingLoad && footerEnabled) {
                pendingLoad = false;
                handler.sendEmptyMessageDelayed(loadMessageId, 200L);
            }
        }
        // Keeps scrollFinished in step with the scroller, so dispatchTouchEvent accepts touches
        // again once the animation stops.
        scrollFinished = scroller.isFinished();
    }

    public boolean dispatchTouchEvent(final MotionEvent event) {
        if (initialLayout) {
            return true;
        }

        boolean handled = true;
        if (!scrollFinished) {
            return true;
        }

        SListView slist = listView;
        View childView = slist.getChildAt(0);
        // At the top means the first item is visible with its top at 0. At the bottom means the
        // last position is visible and the last child's bottom fits in the list's height. An empty
        // list has no children, so both are false.
        atTop = (childView != null) && (slist.getFirstVisiblePosition() == 0)
                && (childView.getTop() == 0);
        int tempCount = slist.getCount() - 1;
        childView = slist.getChildAt(slist.getChildCount() - 1);
        atBottom = (childView != null)
                && (slist.getLastVisiblePosition() == tempCount)
                && (childView.getBottom() <= slist.getHeight());

        // Visibility is decided on every event, so a change through setIsNoMore, setHeaderShow or
        // setFooterShow shows on the next touch.
        if (!noMore && headerEnabled && atTop) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.INVISIBLE);
        }
        if (!noMore && footerEnabled && atBottom) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.INVISIBLE);
        }

        // On up, the settle starts before the list sees the up; on cancel, it starts after the
        // list has handled the cancel.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            settleScroll();
            handled = super.dispatchTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            handled = super.dispatchTouchEvent(event);
            settleScroll();
        } else {
            // hand off the motion event to the
            // gesture detector.
            if (gestureDetector.onTouchEvent(event)) {
                // A move consumed by onScroll reaches the list as a cancel, so the list stops
                // scrolling while the frame moves.
                event.setAction(MotionEvent.ACTION_CANCEL);
                handled = super.dispatchTouchEvent(event);
            } else {
                handled = super.dispatchTouchEvent(event);
            }
        }
        return handled;
    }

    public final int getHeaderHeight() {
        return headerHeight;
    }

    public SListView getListView() {
        return listView;
    }

    /**
     * implements {@link OnGestureListener}
     */
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           final float velocityX, final float velocityY) {
        return false;
    }

    /**
     * Children are laid out in a column by measured height, skipping GONE ones, on the first
     * layout and later only when changed is false. Example: header 80 and list 800 puts the list
     * at y 80 and the footer at 880.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if ((!changed || initialLayout) && getChildCount() > 0) {
            int count = getChildCount();
            int y = 0;
            layoutOrigin.left = l;
            layoutOrigin.top = t;
            for (int i = 0; i < count; i++) {
                View childView = getChildAt(i);
                int childHeight = childView.getMeasuredHeight();
                int childWidth = childView.getMeasuredWidth();
                if (childView.getVisibility() != View.GONE) {
                    childView.layout(0, y, childWidth, y + childHeight);
                    y += childHeight;
                }
            }

            // The first and last children are taken as header and footer. Both are made INVISIBLE,
            // so they still take space, and their heights are read from this layout.
            headerView = getChildAt(0);
            footerView = getChildAt(getChildCount() - 1);
            headerView.setVisibility(View.INVISIBLE);
            footerView.setVisibility(View.INVISIBLE);
            headerHeight = headerView.getHeight();
            footerHeight = footerView.getHeight();

            // initial scroll to header.
            if (headerHeight != 0 && initialLayout) {
                // Scrolling to headerHeight hides the header at rest. This is the only place
                // initialLayout is cleared.
                initialLayout = false;
                scrollTo(0, headerHeight);
            }
        }
    }

    public void onLongPress(MotionEvent e) {
    }

    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                            final float distanceX, final float distanceY) {
        if (Math.abs(distanceY) < touchSlop
                || (Math.abs(distanceX) > Math.abs(distanceY))) {
            return false;
        }
        // distanceY is the previous y minus the current y, so a positive value, named
        // pullingHeader here, means the finger is moving up.
        pullingHeader = distanceY > 0;
        if (pullingHeader && atBottom || !pullingHeader
                && getScrollY() - headerHeight > 0 && atBottom) {
            // Bottom branch: the finger moves up at the bottom, or moves down while the frame is
            // still past rest. The frame moves half the distance, at least 1 px, so a distanceY of
            // 1 gives 0, which is raised to 1. A downward move that would pass rest is cut short
            // to land on headerHeight: a scrollY of 90, rest 80 and scroll -15 give scrollBy -10.
            int scroll = (int) (distanceY * 0.5);
            if (scroll == 0) {
                scroll = distanceY > 0 ? 1 : -1;
            }
            if (getScrollY() + scroll < headerHeight && !pullingHeader) {
                scrollBy(
                        0, headerHeight - getScrollY());
            } else {
                scrollBy(0, scroll);
            }
            return true;
        } else if (!pullingHeader && atTop || pullingHeader
                && getScrollY() - headerHeight < 0 && atTop) {
            // Top branch mirrors the bottom one for a finger moving down at the top, or moving up
            // while the header is still partly shown. Upward moves stop exactly at headerHeight.
            int scroll = (int) (distanceY * 0.5);
            if (scroll == 0) {
                scroll = distanceY > 0 ? 1 : -1;
            }
            if (getScrollY() + scroll > headerHeight) {
                scrollBy(
                        0, headerHeight - getScrollY());
            } else {
                scrollBy(0, scroll);
            }
            return true;
        }
        // Returning false leaves the move to the list.
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void onShowPress(final MotionEvent e) {
    }

    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // after the initial layout, got new height
        if (oldh != 0) {
            // After a real resize, lays the frame out again at the recorded origin with the new
            // size; the first sizing, where oldh is 0, is left to normal layout.
            layout(layoutOrigin.left, layoutOrigin.top, layoutOrigin.left + w,
                    layoutOrigin.top + h);
        }
    }

    public void setFooterShow(boolean enable) {
        this.footerEnabled = enable;
    }

    public void setHeaderShow(boolean enable) {
        this.headerEnabled = enable;
    }

    /**
     * Read on the next touch and the next settle.
     */
    public final void setIsNoMore(final boolean noMore) {
        this.noMore = noMore;
    }

    public void setListener(final LoadListener listener) {
        this.listener = listener;
    }


    /**
     * The callback listener for loading data.
     */
    public static interface LoadListener {
    }
}
