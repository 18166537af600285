/*
 * A FrameLayout that dismisses its hosting Activity when the user swipes it to the right.
 * onInterceptTouchEvent claims a gesture once a mostly horizontal rightward drag passes touch
 * slop, unless the finger is over a ViewPager that is not on its first page. onTouchEvent then
 * scrolls the content with the finger. On release it either scrolls the content off screen, and
 * computeScroll finishes the Activity when that scroll completes, or it springs back. dispatchDraw
 * paints a shadow left of the content that fades as the content moves; contentWidth from onLayout
 * feeds both the shadow and the release decision.
 */
package utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import utils.Logger2;

public class SlideEndLayout extends FrameLayout {

    private static final Logger2 logger = new Logger2("SlideEndLayout", (byte) 0);
    /**
     * Direction lock states for one gesture.
     */
    private final int dirNone = 0;
    private final int dirHorizontal = 1;
    private final int dirVertical = 2;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Screen coordinates at ACTION_DOWN, recorded in onInterceptTouchEvent and reused by
     * onTouchEvent as the drag origin.
     */
    private float downRawX;
    private float downRawY;
    private float moveRawX;
    private float moveRawY;
    /**
     * Reset on each down; once the gesture locks vertical, it can no longer be intercepted as
     * horizontal.
     */
    private int lockedDirection = dirNone;
    private int contentWidth;
    private Activity activity;
    private Drawable shadowDrawable;
    /**
     * Bounds the shadow vertically; the shadow is drawn only once this is set through
     * setContentView.
     */
    private View parentView;
    /**
     * True while a dismissing scroll runs; computeScroll finishes the Activity when it ends.
     */
    private boolean finishing;
    /**
     * Rebuilt on each ACTION_DOWN, so the hit test reflects the current hierarchy.
     */
    private List<View> scrollableViews = new ArrayList<View>();

    private Scroller scroller;
    private VelocityTracker velocityTracker;

    private int touchSlop;

    public SlideEndLayout(Context context) {
        this(context, null);
    }

    public SlideEndLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideEndLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        this.scroller = new Scroller(context, new DecelerateInterpolator());
        // The Activity is kept only when the context is one; otherwise a dismiss just scrolls
        // without finishing anything.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.shadowDrawable = new ColorDrawable(0x55000000);
    }

    /**
     * Depth-first walk that collects ViewPager and BlHScrollView instances without descending into
     * them.
     */
    private void collectScrollables(List<View> viewList, ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View v = parent.getChildAt(i);
            if (v instanceof ViewPager || v instanceof BlHScrollView) {
                viewList.add(v);
            } else if (v instanceof ViewGroup) {
                collectScrollables(viewList, (ViewGroup) v);
            }
        }
    }

    /**
     * Horizontal velocity in px per second, capped at the system maximum, positive for rightward
     * motion, and 0 when no tracker exists.
     */
    private int getScrollVelocity() {
        int velocity = 0;
        if (velocityTracker == null) {
            velocity = 0;
        } else {
            this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
            velocity = (int) this.velocityTracker.getXVelocity();
        }
        return velocity;
    }

    private void setContentView(View contentView) {
        this.parentView = (View) contentView.getParent();
    }

    @Override
    public void computeScroll() {
        // Each scroller step scrolls the content and requests another frame; the Activity is
        // finished only after a dismiss scroll finishes.
        if (this.scroller.computeScrollOffset()) {
            int curX = this.scroller.getCurrX();
            int curY = this.scroller.getCurrY();
            this.scrollTo(curX, curY);
            this.postInvalidate();
            if (this.scroller.isFinished() && this.finishing && this.activity != null) {
                this.activity.finish();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.shadowDrawable != null && this.parentView != null) {
            // Alpha falls as the content moves: scrollX -540 with contentWidth 1080 gives 127.
            int alpha = (int) ((1 - Math.abs(this.getScrollX()) / (float) this.contentWidth) * 0xff);
            this.shadowDrawable.setAlpha(alpha);
            // Scroll coordinates place the shadow from -contentWidth to 0, just left of the
            // shifted content.
            this.shadowDrawable.setBounds(-this.contentWidth, this.parentView.getTop(), 0,
                    this.parentView.getBottom());
            this.shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.scrollableViews.clear();
            collectScrollables(this.scrollableViews, this);
        }

        View insideChild = null;
        List<View> scrollables = this.scrollableViews;
        // The hit test compares raw screen coordinates with each view's on-screen bounds.
        if (scrollables != null && scrollables.size() != 0) {
            int[] coor = new int[2];
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            for (View child : scrollables) {
                child.getLocationOnScreen(coor);
                int left = coor[0];
                int top = coor[1];
                Rect rect = new Rect(left, top, left + child.getWidth(), top + child.getHeight());
                if (rect.contains(x, y)) {
                    insideChild = child;
                    break;
                }
            }
        }

        boolean consumed = false;
        // Over a ViewPager past its first page, the gesture is left to the children; BlHScrollView
        // hits do not block it.
        if (insideChild != null && insideChild instanceof ViewPager) {
            consumed = ((ViewPager) insideChild).getCurrentItem() 
                    != 0;
        }

        if (consumed) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downRawX = ev.getRawX();
                this.downRawY = ev.getRawY();
                lockedDirection = dirNone;
                break;
            case MotionEvent.ACTION_MOVE:
                this.moveRawX = ev.getRawX();
                this.moveRawY = ev.getRawY();

                logger.debug("mTouchSlop=" + touchSlop, "(" + moveRawX + "," + downRawX + ")");
                float distanceX = this.moveRawX - this.downRawX;
                float distanceY = this.moveRawY - this.downRawY;
                // Rightward only: with slop 16, a move of (+30, +5) locks horizontal and
                // intercepts, so later events go to onTouchEvent; leftward drags never intercept.
                if (distanceX > this.touchSlop && Math.abs(distanceY) <= this.touchSlop
                        && lockedDirection == dirNone) {
                    lockedDirection = dirHorizontal;
                    return true;
                } else if (Math.abs(distanceY) > this.touchSlop
                        && Math.abs(distanceX) <= this.touchSlop 
                        && lockedDirection == dirNone) {
                    lockedDirection = dirVertical;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                            int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Refreshed only when the layout changes.
            this.contentWidth = this.getWidth();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created lazily and recycled on up or cancel, so each gesture gets a fresh tracker.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                this.moveRawX = ev.getRawX();
                float offset = this.downRawX - this.moveRawX;
                int offsetX = (int) offset;
                // Only rightward drags scroll; a negative scrollTo shows the content shifted
                // right, and leftward moves keep the last position.
                if (offset <= 0) {
                    this.scrollTo(offsetX, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int velocity = this.getScrollVelocity();

                // Dismisses on a fast fling or past half the width: with contentWidth 1080,
                // scrollX -600 passes the -540 limit.
                if (velocity > this.minFlingVelocity * 10
                        || this.getScrollX() <= -this.contentWidth / 2) {
                    this.finishing = true;
                    int startX = this.getScrollX();
                    int shadowWidth = this.shadowDrawable.getIntrinsicWidth();
                    int duration = 300;
                    // The scroll ends at scrollX = -(contentWidth + shadowWidth), fully off
                    // screen.
                    int dx = startX + this.contentWidth + shadowWidth;
                    logger.debug("scrollRight", "w=" + this.contentWidth + ", sx=" + startX + ", shadow=" + shadowWidth);
                    this.scroller.startScroll(startX, 0, -dx, 0, duration);
                    this.postInvalidate();
                } else {
                    // Springs back to scrollX 0 and clears finishing, so the Activity stays open.
                    int startX = this.getScrollX();
                    int dx = 0;
                    int duration = 300;
                    dx -= startX;
                    this.scroller.startScroll(startX, 0, dx, 0, duration);
                    this.postInvalidate();
                    this.finishing = false;
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }
}
