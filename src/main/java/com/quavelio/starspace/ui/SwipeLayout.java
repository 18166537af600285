/*
 * Treats its first child that is neither head nor foot as the list, places the built-in
 * SwipeHeadView above it and a foot row below it, and shifts all three by mOffset.
 * onInterceptTouchEvent claims a vertical drag once it passes the touch slop, the matching mode is
 * enabled, and the list cannot scroll further that way. onTouchEvent then turns the drag into
 * half-rate offsets through moveTo, which requests a new layout. Releasing past the head or foot
 * height calls setRefreshing(true) or setLoadingMore(true), and any other release springs back to
 * 0. Refresh and load-more each refuse to start while the other runs.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quavelio.starspace.R;

/**
 * 下拉刷新、上拉加载更多的容器。它包住布局里的一个列表（RecyclerView、ListView、ScrollView…）：
 * pulling the list down past the head's height starts a refresh, pulling it up at its end past
 * the foot's height loads more. setRefreshing(true) / setLoadingMore(true) start the same from
 * code and call the listener; setRefreshing(false) / endRefresh() and setLoadingMore(false) /
 * endLoadMore() put the list back. After noMore(true) the foot says there is no more and a pull
 * up loads nothing, until noMore(false).
 */
public class SwipeLayout extends ViewGroup {

    /**
     * The offset is half the finger's travel, so with a 60 px head the finger must move 120 px
     * past the point where the drag was claimed.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Records which way the current gesture was claimed; DRAG_NONE means touches go to the list.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = 2;

    private SwipeHeadView mHeadView;
    private LinearLayout mFootView;
    private ProgressBar mFootProgress;
    private TextView mFootText;
    /**
     * Cached list child, found lazily by getTarget and cleared in onViewRemoved.
     */
    private View mTarget;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * These flags change only inside setRefreshing and setLoadingMore, whose guards keep them from
     * both being true.
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * When set, a pull up still moves the foot, but a release never starts a load.
     */
    private boolean mNoMore;

    /**
     * > 0: the list is pulled down by this much (head shows); < 0: pulled up (foot shows).
     */
    private int mOffset;
    /**
     * The head and foot heights double as the release thresholds for refresh and load-more.
     */
    private int mHeadHeight;
    private int mFootHeight;

    private final int mTouchSlop;
    /**
     * The Y position the drag offset is measured from; it is reset when the drag is claimed.
     */
    private float mDownY;
    private int mDragMode = DRAG_NONE;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadHeight = getResources().getDimensionPixelSize(R.dimen.swipe_head_height);
        mFootHeight = getResources().getDimensionPixelSize(R.dimen.swipe_foot_height);

        // Head and foot are added in the constructor, before any children from the layout, and
        // getTarget skips them by identity rather than by index.
        mHeadView = new SwipeHeadView(context);
        addView(mHeadView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeadHeight));

        mFootView = new LinearLayout(context);
        mFootView.setOrientation(LinearLayout.HORIZONTAL);
        mFootView.setGravity(Gravity.CENTER);
        mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFootProgress.setVisibility(GONE);
        mFootView.addView(mFootProgress);
        mFootText = new TextView(context);
        mFootText.setTextColor(getResources().getColor(R.color.swipe_text));
        mFootText.setTextSize(13);
        mFootText.setPadding(12, 0, 0, 0);
        mFootText.setText(R.string.swipe_pull_to_load);
        mFootView.addView(mFootText);
        addView(mFootView, new LayoutParams(LayoutParams.MATCH_PARENT, mFootHeight));
    }

    public SwipeHeadView getHeadView() {
        return mHeadView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * true starts a refresh (when refresh is enabled and none is running) and calls
     * OnRefreshListener.onRefresh(); false ends the running one.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Returns early if a refresh or load-more is already running, so the listener is
            // called once per refresh.
            if (!mRefreshEnabled || mRefreshing || mLoadingMore) {
                return;
            }
            mRefreshing = true;
            // Holds the head fully shown at exactly its height; automatic=true tells the head's
            // listener that the layout moved it, not the finger.
            moveTo(mHeadHeight, false, true);
            mHeadView.onRefresh();
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        } else if (mRefreshing) {
            mRefreshing = false;
            // The head switches to its complete text before sliding back; isComplete=true keeps
            // SwipeHeadView.onMove from overwriting that text with the pull hint.
            mHeadView.onComplete();
            moveTo(0, true, true);
        }
    }

    /**
     * true starts loading more (when load-more is enabled and nothing is running) and calls
     * OnLoadMoreListener.onLoadMore(); false ends it.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!mLoadMoreEnabled || mLoadingMore || mRefreshing) {
                return;
            }
            mLoadingMore = true;
            // The spinner and loading text are set before the move, so the foot already says
            // loading when it appears.
            mFootProgress.setVisibility(VISIBLE);
            mFootText.setText(R.string.swipe_loading_more);
            moveTo(-mFootHeight, false, true);
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        } else if (mLoadingMore) {
            mLoadingMore = false;
            mFootProgress.setVisibility(GONE);
            // Restores either the pull hint or the no-more text, depending on mNoMore.
            showFootHint();
            moveTo(0, true, true);
        }
    }

    public void endRefresh() {
        setRefreshing(false);
    }

    public void endLoadMore() {
        setLoadingMore(false);
    }

    /**
     * true: there is nothing more to load; the foot says so and pulling up loads nothing.
     */
    public void noMore(boolean noMore) {
        mNoMore = noMore;
        // While loading, the foot keeps its loading text; setLoadingMore(false) later shows the
        // matching hint through showFootHint.
        if (!mLoadingMore) {
            showFootHint();
        }
    }

    private void showFootHint() {
        mFootText.setText(mNoMore ? R.string.swipe_no_more : R.string.swipe_pull_to_load);
    }

    private View getTarget() {
        // Returns null when there is no such child, and every caller then skips the list; only
        // this one child is measured and laid out.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadView && child != mFootView) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    private void moveTo(int offset, boolean isComplete, boolean automatic) {
        mOffset = offset;
        // Only a pull down or a return to 0 reaches the head; a negative offset moves just the
        // list and foot, through onLayout.
        if (offset >= 0) {
            mHeadView.onMove(offset, isComplete, automatic);
        }
        // The new offset takes effect in onLayout, so each move costs a full layout pass.
        requestLayout();
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        // canScrollVertically(-1) is true while the list is not at its top; a pull down then
        // scrolls the list instead of starting a refresh.
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View target = getTarget();
        // canScrollVertically(1) is true while the list is not at its end, and in that case a pull
        // up scrolls it instead of loading more.
        return target != null && target.canScrollVertically(1);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Clearing the cache lets getTarget find the new list if the old one is replaced.
        if (child == mTarget) {
            mTarget = null;
        }
    }

    /**
     * Takes the size the layout gives it; with wrap_content, the size of its list.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        View target = getTarget();
        int desiredWidth = horizontalPadding;
        int desiredHeight = verticalPadding;
        if (target != null) {
            // First pass: the list is measured against the parent's spec, so with wrap_content
            // this layout can take the list's size.
            target.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, LayoutParams.MATCH_PARENT),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, LayoutParams.MATCH_PARENT));
            desiredWidth += target.getMeasuredWidth();
            desiredHeight += target.getMeasuredHeight();
        }
        // resolveSize caps the desired size at an AT_MOST limit and uses an EXACTLY size
        // unchanged.
        int width = resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - horizontalPadding);
        int contentHeight = Math.max(0, height - verticalPadding);
        // Second pass: the list gets exactly the content area, so it fills this layout whatever
        // the first pass returned.
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        // Head and foot always take the content width and their fixed heights, whatever their
        // layout params say.
        mHeadView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeadHeight, MeasureSpec.EXACTLY));
        mFootView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFootHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        View target = getTarget();
        // Example with top padding 0 and a head and foot of 60: mOffset 40 puts the list at
        // 40..bottom+40 and the head at -20..40, and mOffset -30 lifts the list by 30 and puts the
        // foot at bottom-30..bottom+30.
        if (target != null) {
            target.layout(left, top + mOffset, right, bottom + mOffset);
        }
        int headOffset = Math.max(mOffset, 0);
        mHeadView.layout(left, top + headOffset - mHeadHeight, right, top + headOffset);
        int footOffset = Math.min(mOffset, 0);
        mFootView.layout(left, bottom + footOffset, right, bottom + footOffset + mFootHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, the list gets every touch and the offset stays where
        // setRefreshing or setLoadingMore put it.
        if (!isEnabled() || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Each gesture starts unclaimed, so the list receives the down event as usual.
                mDragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mRefreshEnabled && !canChildScrollUp()) {
                    mDragMode = DRAG_REFRESH;
                    // Moving the start point here makes the offset count from the moment of
                    // claiming, so the head does not jump by the slop distance.
                    mDownY = ev.getY();
                } else if (dy < -mTouchSlop && mLoadMoreEnabled && !canChildScrollDown()) {
                    mDragMode = DRAG_LOAD_MORE;
                    mDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = DRAG_NONE;
                break;
        }
        // Returning true takes the rest of the gesture from the list, and later events arrive in
        // onTouchEvent.
        return mDragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a claimed drag, touches get the plain ViewGroup handling.
        if (mDragMode == DRAG_NONE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Example: 120 px of finger travel since the claim gives an offset of 60.
                int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                if (mDragMode == DRAG_REFRESH) {
                    // Clamped to one side, so dragging back past the start stops at 0 rather than
                    // revealing the other end.
                    moveTo(Math.max(offset, 0), false, false);
                } else {
                    moveTo(Math.min(offset, 0), false, false);
                    // With mNoMore set, the foot keeps its no-more text while pulled.
                    if (!mNoMore) {
                        mFootText.setText(-mOffset >= mFootHeight ? R.string.swipe_release_to_load
                                : R.string.swipe_pull_to_load);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The mode is read and cleared before setRefreshing or setLoadingMore may run.
                int mode = mDragMode;
                mDragMode = DRAG_NONE;
                // A cancelled gesture never triggers, even when it ends past the threshold.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mode == DRAG_REFRESH && released && mOffset >= mHeadHeight) {
                    setRefreshing(true);
                } else if (mode == DRAG_LOAD_MORE && released && !mNoMore
                        && -mOffset >= mFootHeight) {
                    setLoadingMore(true);
                } else {
                    // Resets the foot text that a pull up may have changed, then springs back with
                    // isComplete=true.
                    showFootHint();
                    moveTo(0, true, true);
                }
                return true;
            }
        }
        // Every other action, such as an extra pointer, is consumed while a drag is claimed.
        return true;
    }
}
