/*
 * Wraps a ListView or ExpandableListView below a header view and manages a pull-down header and a
 * list footer. dispatchTouchEvent records whether the list is at its top or bottom, then feeds
 * moves to a GestureDetector. Its onScroll either resizes the header or scrolls this layout, and
 * if it consumes a move the list receives that move as a cancel. On release, a daemon Timer steps
 * the header toward its default height or to zero every 10 ms, posting each step to the UI thread
 * through handler. The bit flags in state are shared by all these paths, and setIsNoMoreData and
 * the scroll callbacks decide whether the footer shows.
 */
package utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.alnolia.quavelio.libxc.R;

import callback.PullDownListener;

import java.util.Timer;
import java.util.TimerTask;

import utils.AppUtils;
import utils.Logger2;

/**
 * 下拉刷新组件
 *
 */
public class PullDownView extends LinearLayout
        implements OnGestureListener, OnScrollListener {

    /**
     * Pixels removed per 10 ms tick, scaled by AppUtils.scale. With a scale of 2, fastStep is 6
     * for PullRefreshTask and slowStep is 3 for HeaderCollapseTask.
     */
    private static final int fastStep = (int) (3.0f * AppUtils.scale);
    private static final int slowStep = (int) (1.5 * AppUtils.scale);
    Logger2 log = new Logger2("PullDownView");
    private boolean pullEnabled, atTop, scrollingUp;

    private boolean idleAutoRefresh = false;
    /**
     * state starts as 1 and holds bit flags. Bit 1 is set when the header settles at default
     * height and switches drags to setHeaderHeight. Bit 2 is set at the bottom with more data, and
     * bit 4 marks an active header pull. Bit 8 marks a finger down and stops the timer tasks, bit
     * 16 a top scroll of this layout with pulling disabled, and bit 32 a scroll past the bottom
     * with no more data. Bits 4, 8, 16 and 32 are cleared on every up or cancel.
     */
    private int state = 1, scrollState, pullMaxHeight;
    // / pull down listener
    private PullDownListener listener;
    // / gesture object
    private GestureDetector gestureDetector;
    // / scroller object
    private Scroller scroller;
    // / context
    private Context appContext = AppUtils.getContext();

    private View header, progressBar, footer;
    private TextView pullText, tipsText;
    // / layout params
    private LinearLayout.LayoutParams headerParams;
    // / current height of header view
    private int headerHeight, defaultHeaderHeight;
    /**
     * Flag whether the pull-down list has reached the bottom
     */
    private boolean atBottom, footerReady, noMoreData;
    /**
     * Built in init from this view's own attributes, so list attributes given in XML also apply to
     * it.
     */
    ListView listView;
    private boolean autoLoadEnabled;
    private boolean touchDisabled = false;
    private Timer timer;
    /**
     * Handler updates view
     */
    private Handler handler = new Handler() {
        // Message 1 applies headerHeight on the UI thread. Timer tasks post each step to the UI
        // thread and only change the field there.
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    setHeaderHeight(headerHeight);
                    break;
            }
        }
    };
    /**
     * Minimum vertical move in pixels before onScroll reacts. The idle refresh also reuses it as
     * the minimum gap in milliseconds between adapter notifications.
     */
    int minScrollDistance = 10;
    /**
     * Time in ms of the last notifyDataSetChanged sent by the idle refresh.
     */
    long lastNotifyTime = 0;

    /**
     * @param context 　if using xml to generate page, this constructor will be invoked.
     * @param attrs   attributes collection from xml.
     */
    public PullDownView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(context, new AccelerateInterpolator());
        // / initial view
        this.init(context, attrs);
    }


    public PullDownView(final Context context) {
        super(context);
        this.scroller = new Scroller(context, new AccelerateInterpolator());
        // / initial view
        this.init(context, null);
    }

    /**
     * initial header elements and others of pull down list
     *
     * @param context
     */
    private void init(final Context context, AttributeSet attrs) {
        // In the layout editor, no header, footer or list is created.
        if (isInEditMode()) {
            return;
        }

        setOrientation(LinearLayout.VERTICAL);

        // This view is the gesture listener; of its callbacks, only onScroll acts.
        gestureDetector = new GestureDetector(this);
        pullEnabled = true;
        // / inflate list header view from xml
        header = LayoutInflater.from(appContext).inflate(
                R.layout.t_header_footer, this, false);
        // get view
        pullText = (TextView) header.findViewById(R.id.pull);
        tipsText = (TextView) header.findViewById(R.id.pullTips);
        progressBar = header.findViewById(R.id.progressBar);
        // default parameter
        headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // add header
        // / header current height
        this.headerHeight = defaultHeaderHeight;
        addView(header, 0, headerParams);
        defaultHeaderHeight = getResources().getDimensionPixelSize(
                R.dimen.t_pulldown_headerview_height);

        // Cap on the pull text height while dragging. A 100 px default header gives 140.
        pullMaxHeight = (int) (defaultHeaderHeight * 1.4);

        footerReady = true;
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.xc);

        // The t_pulldown_type attribute picks the list class: 0, the default, gives a plain
        // ListView, and any other value gives an ExpandableListView.
        int type = t.getInt(R.styleable.xc_t_pulldown_type, 0);
        t.recycle();
        if (type == 0) {
            listView = new ListView(context, attrs);
        } else {
            listView = new ExpandableListView(context, attrs);
        }

        footer = LayoutInflater.from(appContext).inflate(
                R.layout.t_header_footer, listView, false);
        // The footer starts GONE; updateFooter shows or removes it later.
        footer.setVisibility(View.GONE);

        listView.setOnScrollListener(this);
        // The standard list id lets code that looks up android.R.id.list find this list.
        listView.setId(android.R.id.list);

        // Added before any adapter can be set, which older Android releases require for
        // addFooterView. The adapter set later is then wrapped in a HeaderViewListAdapter, which
        // the idle refresh unwraps.
        listView.addFooterView(footer);
        listView.setFooterDividersEnabled(false);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //  Empty listener
        listener = new PullDownListener() {
        };
    }

    /**
     * Shrinks a header shorter than its default height down to zero by slowStep px per tick. It
     * cancels itself at zero, or as soon as bit 8 shows a finger is down.
     */
    final class HeaderCollapseTask extends TimerTask {

        @Override
        public final void run() {
            // run executes on the Timer thread. Posting moves step onto handler's thread, so
            // headerHeight and the views change only there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    step();
                }
            });
        }

        private void step() {
            if ((state & 8) == 8) {
                cancel();
                return;
            }
            headerHeight -= slowStep;
            if (headerHeight > 0) {
                handler.sendEmptyMessage(1);
            } else {
                headerHeight = 0;
                handler.sendEmptyMessage(1);
                cancel();
            }

        }

    }

    /**
     * Shrinks a header taller than its default back to defaultHeaderHeight by fastStep px per
     * tick. Example with a default of 100, a header of 140 and a step of 6: the seventh tick
     * reaches 98, which is clamped to 100, and the task cancels.
     */
    final class PullRefreshTask extends TimerTask {

        @Override
        public final void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    step();
                }
            });
        }

        private void step() {
            if ((state & 8) == 8) {
                cancel();
                return;
            }
            headerHeight -= fastStep;
            if (headerHeight > defaultHeaderHeight) {
                handler.sendEmptyMessage(1);
            } else {
                headerHeight = defaultHeaderHeight;
                handler.sendEmptyMessage(1);

                // On reaching default height with auto load and pulling both enabled, bit 1 is
                // set, so later drags at the top go through setHeaderHeight instead of the
                // pull-text branch.
                if (autoLoadEnabled && pullEnabled && (state & 1) != 1) {
                    state = state | 1;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });

                }
                cancel();
                return;
            }

        }

    }

    /**
     * Returns early until init has set footerReady. With noMoreData, the footer is removed from
     * the list. Otherwise the footer is re-added only when the list has no footer, so repeated
     * calls never add it twice.
     */
    private void updateFooter() {
        if (!footerReady || listView == null) {
            return;
        }

        if (noMoreData) {
            if (listView != null && footer != null) {
                try {
                    listView.setFooterDividersEnabled(false);
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footer);
                    }
                    footer.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    String tag = Logger2.appTag;
                    new StringBuilder("removeFooter_").append(e.toString());
                }
            }
        } else {
            if (listView != null && footer != null) {
                try {
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footer);
                    }
                    footer.setVisibility(View.VISIBLE);
                    listView.setFooterDividersEnabled(true);

                } catch (Exception e) {
                    log.error("showFooter", e.toString());
                }
            }
        }
    }


    /**
     * True only when the last adapter position is visible and the last child's bottom lies within
     * the list's height. An empty list has no child at index -1, so the result is false.
     */
    private boolean isListAtBottom() {
        boolean atbottom = false;
        int count = listView.getCount();
        int position = count - 1;
        int childCount = listView.getChildCount();
        int index = childCount - 1;
        View lastVisibleChild = listView.getChildAt(index);
        if (lastVisibleChild != null) {
            int bottom = lastVisibleChild.getBottom();
            int height = listView.getHeight();
            if (listView.getLastVisiblePosition() == position
                    && bottom <= height) {
                atbottom = true;
            }
        }
        return atbottom;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Reapplies headerHeight and clamps a negative value to 0 first.
     */
    private void restoreHeader() {
        if (headerHeight > 0) {
            setHeaderHeight(headerHeight);
        } else {
            headerHeight = 0;
            setHeaderHeight(headerHeight);
        }
    }

    /**
     * Check if load more is needed
     */
    private void checkLoadMore() {
        // / check if list is at the bottom
        atBottom = isListAtBottom();
        // / if feached to the bottom
        if (atBottom && !noMoreData && autoLoadEnabled) {
            // Bit 2 makes the footer update run only once per reach of the bottom; nothing here
            // clears it again.
            if ((state & 2) != 2) {
                state |= 2;
                // / show footer
                updateFooter();
            }
        }
    }

    /**
     * Also hides both pull texts. The progress bar is visible only at or above the default height,
     * so a collapsing header shows neither text nor bar.
     */
    private void setHeaderHeight(int height) {
        headerHeight = height;
        headerParams.height = height;
        header.setLayoutParams(headerParams);

        pullText.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        if (headerHeight < defaultHeaderHeight) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the 300 ms scroll-back that ACTION_UP starts.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // With touch disabled, events go straight to the children and state is left alone.
        if (touchDisabled) {
            return super.dispatchTouchEvent(event);
        }
        // The top and bottom positions are measured before every event, so onScroll sees the
        // list's current position.
        View childView = listView.getChildAt(0);
        atTop = (childView != null) && (listView.getFirstVisiblePosition() == 0)
                && (childView.getTop() == 0);
        atBottom = isListAtBottom();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            state &= ~8;
            state &= ~32;
            state &= ~16;
            state &= ~4;
            // Undoes any offset that scrollBy left in onScroll, over 300 ms. For example, a
            // scrollY of -40 scrolls by +40 back to 0.
            int currentY = getScrollY();
            if (currentY != 0) {
                scroller.startScroll(0, currentY, 0, -currentY, 300);
                postInvalidate();
            }
            if (pullEnabled) {
                restoreHeader();
                // / is pull down action
                if (headerParams.height > 0) {
                    // / used for collapse
                    int acc_value = headerHeight - defaultHeaderHeight;
                    // Each release replaces the previous daemon Timer. Tasks cancel themselves once
                    // their target height is reached.
                    cancelTimer();
                    timer = new Timer(true);
                    // A header below its default height collapses to 0; at or above it, the header
                    // settles at the default. With a default of 100, release at 60 gives -40 and
                    // HeaderCollapseTask, while release at 130 gives PullRefreshTask.
                    if (acc_value < 0) {
                        timer.scheduleAtFixedRate(new HeaderCollapseTask(), 0,
                                10);
                    } else {
                        timer.scheduleAtFixedRate(new PullRefreshTask(), 0, 10);
                    }
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            state &= ~8;
            state &= ~32;
            state &= ~16;
            state &= ~4;
            // A cancel hides the header at once, with no animation.
            headerHeight = 0;
            restoreHeader();
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Bit 8 makes a task still queued cancel itself on its next step, and cancelTimer
                // stops the Timer as well.
                state |= 8;
                cancelTimer();
            }
            if (gestureDetector.onTouchEvent(event)) {
                // Once onScroll has consumed a move, the list gets it as a cancel, so the list
                // stops its own scrolling while the header is dragged. The detector has already
                // seen the original action.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public View getFooter() {
        return footer;
    }

    // / used for obtain header view from outside
    public View getHeader() {
        return header;
    }

    // / used for obtain list possibly set onScorll listener from outside
    public ListView getListView() {
        return listView;
    }

    public int getScrollState() {
        return scrollState;
    }

    // / /////////////////////implements of OnGestureListener//////////////
    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the daemon Timer so that no more steps are posted for a view that is no longer
        // attached.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLongPress(final MotionEvent e) {

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        // Height is always EXACTLY the size the parent offers, whatever mode it came with, so the
        // header and the list share that whole height.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(heightMeasureSpec),
                        MeasureSpec.EXACTLY));
    }

    @Override
    public void onScroll(final AbsListView view,
                         final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {

    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                            final float distanceX, final float distanceY) {
        // Moves under minScrollDistance, or mostly horizontal moves, are left to the list.
        // distanceY is the previous y minus the current y, so a value of 0 or less means the
        // finger is moving down the screen, which the code calls scrollingUp.
        if (Math.abs(distanceY) < minScrollDistance
                || (Math.abs(distanceX) > Math.abs(distanceY))) {
            return false;
        }
        int distance = 0;

        if (distanceY <= 0) {
            // / current scroll state = up
            scrollingUp = true;
            // / top scrolling is at the top of the list.
            // / pulldown is enabled
            // / no load more action is running
            // / the normal state is not in scrolling down other then at the
            // head
            // / of the list.
            if (pullEnabled && ((state & 16) != 16) && ((state & 32) != 32)
                    && (atTop || listView.getCount() == 0)) {
                state |= 4;
            }
        } else {
            scrollingUp = false;
        }
        // Half the finger movement. A distanceY of -30 gives -15, and headerHeight -= distance
        // grows the header by 15 px.
        distance = (int) (distanceY / 2);
        // This branch is skipped only when there is no more data, the list is at the bottom, the
        // finger moves up, and bits 16 and 4 are clear. That case sets bit 32 and scrolls this
        // layout past the bottom.
        if (!noMoreData || !atBottom || scrollingUp || ((state & 16) == 16) || ((state & 4) == 4)) {
            // After a bottom overscroll, a downward finger move scrolls this layout back while
            // scrollY is still above 0.
            if (noMoreData && scrollingUp && ((state & 32) == 32) && ((state & 16) != 16) && getScrollY() > 0) {
                scrollBy(0, distance);

            } else if (pullEnabled) {
                // Stretches the header while a pull is active (bit 4) and bit 1 is clear. The pull
                // text grows with the header up to pullMaxHeight, and the header is kept at 0 or
                // more.
                if (headerParams.height >= 0
                        && (atTop || (listView.getCount() == 0))
                        && (state & 1) != 1
                        && (state & 4) == 4) {
                    headerHeight -= distance;
                    pullText.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    if (headerHeight > 0) {
                        if (headerHeight < pullMaxHeight) {
                            pullText.setHeight(headerHeight);
                        } else {
                            pullText.setHeight(pullMaxHeight);
                        }
                    } else {
                        headerHeight = 0;
                        pullText.setHeight(headerHeight);
                    }
                    // / change layout params
                    headerParams.height = headerHeight;
                    // / set back to view
                    header.setLayoutParams(headerParams);
                } else if (headerParams.height >= 0 && atTop
                        && (state & 4) == 4
                        && (state & 1) == 1) {
                    // / current scroll distance
                    headerHeight -= distance;
                    // / set header height
                    setHeaderHeight(headerHeight);
                } else if (headerParams.height > 0 && atTop && !scrollingUp
                        && (state & 1) == 1) {
                    // With bit 1 set, the finger moving up over a shown header clears bit 1 and
                    // shrinks the header by the move.
                    state &= ~1;
                    headerHeight -= distance;
                    restoreHeader();
                } else {
                    // Returning false leaves the move to the list, which then gets no cancel.
                    return false;
                }
            } else {
                // / normal scroll
                if (atTop && scrollingUp && ((state & 32) != 32) && (state & 4) != 4) {
                    // With pulling disabled, a downward drag at the top scrolls this layout itself
                    // to a negative scrollY. Bit 16 then lets upward drags scroll it back while
                    // getScrollY() is below 0.
                    state |= 16;
                    // / scroll it
                    scrollBy(0, distance);
                } else if (!scrollingUp && ((state & 16) == 16)
                        && (state & 32) != 32
                        && (state & 4) != 4
                        && getScrollY() < 0) {
                    // / scroll back
                    scrollBy(0, distance);
                } else {
                    return false;
                }
            }
        } else {
            state |= 32;
            // / scroll it
            scrollBy(0, distance);
        }

        // Returning true makes dispatchTouchEvent deliver the event to the list as a cancel.
        return true;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view,
                                     final int scrollState) {
        this.scrollState = scrollState;
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                // After a fling, the bottom is checked 2 s later, once the list has had time to
                // settle.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        checkLoadMore();
                    }
                }, 2000);
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                checkLoadMore();
                // Unless the list stopped at the bottom with more data, the refresh waits 300 ms
                // and checks the list is still idle. It then notifies only if more than
                // minScrollDistance ms have passed since the last notify. The list's own adapter
                // is notified, unwrapped from HeaderViewListAdapter first. A null adapter or one
                // that is not a BaseAdapter throws inside the try and is logged.
                if (!(atBottom && !noMoreData) && idleAutoRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (getScrollState() == OnScrollListener.SCROLL_STATE_IDLE) {
                                try {
                                    long currentTime = System.currentTimeMillis();
                                    if (currentTime - lastNotifyTime > minScrollDistance) {
                                        lastNotifyTime = currentTime;
                                        ListAdapter adapter = listView.getAdapter();
                                        BaseAdapter originalAdapter;
                                        if (adapter instanceof HeaderViewListAdapter) {
                                            originalAdapter = (BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                                        } else {
                                            originalAdapter = (BaseAdapter) adapter;
                                        }
                                        originalAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    log.error("notifyDataSetChanged", e.toString());
                                }
                            }

                        }
                    }, 300);


                }
                break;

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                checkLoadMore();
                break;
        }
    }

    @Override
    public void onShowPress(final MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    /**
     * When true, dispatchTouchEvent skips all pull handling and state changes.
     */
    public void setDisableTouchEvent(boolean b) {
        touchDisabled = b;
    }

    public void setIdleAutoRefresh(boolean b) {
        idleAutoRefresh = b;
    }

    /**
     * The footer is added or removed at once to match.
     */
    public void setIsNoMoreData(boolean nomore) {
        noMoreData = nomore;
        updateFooter();
    }

    /**
     * Replaces the empty listener that init installs, so the field is never null before this call.
     */
    public void setOnPullDownListener(final PullDownListener listener) {
        this.listener = listener;
    }
}
