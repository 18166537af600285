/*
 * Vertical scroll container for exactly one child that adds elastic overscroll. A drag scrolls at
 * 0.6 of the finger distance, even past either edge, and a release springs back with a 300 ms
 * OverScroller animation or flings within range. onInterceptTouchEvent takes over a gesture once
 * the finger passes the touch slop, and onTouchEvent then moves the content; the two share downY
 * and the scrollFlags bitmask. computeScroll steps the scroller on each frame, and onSizeChanged
 * keeps a focused child visible when the height changes.
 */
package utils.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import utils.Logger2;

public class XCScrollView extends FrameLayout
{
    private static final Logger2 logger = new Logger2("XCScrollView");

    /**
     * Bit flags combined in scrollFlags. UP marks a drag this view has taken over, the BACK bits
     * mark a running spring-back, and FLING marks a running fling; ACTION_DOWN in
     * onInterceptTouchEvent clears them all.
     */
    private final static int SCROLL_FLAG_NONE = 0;
    private final static int SCROLL_FLAG_UP = 1;
    private final static int SCROLL_FLAG_UP_BACK = 1 << 1;
    private final static int SCROLL_FLAG_DOWN_BACK = 1 << 2;
    private final static int SCROLL_FLAG_FLING = 1 << 3;

    private OverScroller scroller;

    private int currentScrollY = 0;
    /**
     * Set by ACTION_DOWN in onInterceptTouchEvent and advanced by each move in onTouchEvent, so
     * the first drag step includes the slop distance already travelled.
     */
    private float downY;
    private float currentY;
    private int touchSlop;
    private int scrollFlags = 0;

    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    /**
     * Copies of the view's padding taken in onMeasure, used when measuring the child's width.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    private Rect visibleRect = new Rect();
    private View contentView;
    private ScrollViewListener scrollListener = null;

    public XCScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public XCScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        logger.enabled = false;

        // Spring-backs started with startScroll use this interpolator, so they slow down as they
        // reach the edge.
        scroller = new OverScroller(getContext(), new DecelerateInterpolator());

        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(false);

        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Animates scrollY from its current value to 0 over 300 ms; a scrollY of -80 gives dy 80.
     * computeScroll applies the frames.
     */
    private void springBackToTop()
    {
        // 回顶部模式
        scrollFlags |= SCROLL_FLAG_UP_BACK;
        final int duration = 300;
        int dy = 0;
        int mScrollY = getScrollY();
        logger.debug("scrollBackTop", "mScrollY=" + mScrollY);
        dy = -mScrollY;
        scroller.startScroll(0, mScrollY, 0, dy, duration);
        postInvalidate();
    }

    /**
     * Animates back to getOffset, the largest in-range scroll. Callers reach it with scrollY above
     * a positive offset, so dy comes out negative: offset 500 and scrollY 560 give dy -60, which
     * ends at 500.
     */
    private void springBackToBottom()
    {
        // 回底部模式
        scrollFlags |= SCROLL_FLAG_DOWN_BACK;
        final int duration = 300;

        int dy = 0;
        int mScrollY = getScrollY();
        logger.debug("scrollBackBottom", "mScrollY=" + mScrollY);

        int offset = getOffset();
        dy = Math.abs(mScrollY - offset);
        dy = mScrollY == 0 ? dy : -dy;
        scroller.startScroll(0, mScrollY, 0, dy, duration);

        postInvalidate();
    }

    /**
     * Largest in-range scrollY, which is content height minus view height. It is zero or negative
     * when the content fits, and 0 when no child has been captured.
     */
    private int getOffset()
    {
        return contentView == null ? 0 : contentView.getMeasuredHeight()
                - getMeasuredHeight();
    }

    /**
     * Velocity in pixels per second, capped at the system maximum; upward finger motion gives a
     * negative value. Returns 0 when no tracker exists.
     */
    private int getScrollVelocity()
    {
        int initialVelocity = 0;
        if (velocityTracker != null)
        {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            initialVelocity = (int) velocityTracker.getYVelocity();
        }
        return initialVelocity;
    }

    /**
     * Each addView overload rejects a second child, since scrolling and measuring use only child
     * 0.
     */
    @Override
    public void addView(View child)
    {
        if (getChildCount() > 0)
        {
            throw new IllegalStateException(
                    "ScrollView can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index)
    {
        if (getChildCount() > 0)
        {
            throw new IllegalStateException(
                    "ScrollView can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        if (getChildCount() > 0)
        {
            throw new IllegalStateException(
                    "ScrollView can host only one direct child");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params)
    {
        if (getChildCount() > 0)
        {
            throw new IllegalStateException(
                    "ScrollView can host only one direct child");
        }
        super.addView(child, params);
    }

    /**
     * Runs during drawing. While the scroller is active, it moves to the scroller's current y and
     * schedules another frame until the animation finishes.
     */
    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            int currY = scroller.getCurrY();
            scrollTo(0, currY);
            logger.debug("computeScroll", "currY=" + currY);
            postInvalidate();
        }
    }

    /**
     * Hides overscroll above the top from the scroll offset by clamping it at 0.
     */
    @Override
    protected int computeVerticalScrollOffset()
    {
        return Math.max(0, super.computeVerticalScrollOffset());
    }

    /**
     * Returns the content bottom, lengthened by any overscroll. With child bottom 1000 and height
     * 400, scrollY 650 is 50 past 600 and gives 1050, while scrollY -30 gives 1030.
     */
    @Override
    protected int computeVerticalScrollRange()
    {
        final int count = getChildCount();
        int scrollRange = 0 + 0;
        scrollRange += getHeight();
        if (count == 0)
        {
            return scrollRange;
        }
        scrollRange = getChildAt(0).getBottom();
        final int scrollY = getScrollY();
        final int overScrollBottom = Math.max(0, scrollRange - 0 - getHeight());
        if (scrollY < 0)
        {
            scrollRange -= scrollY;
        }
        else if (scrollY > overScrollBottom)
        {
            scrollRange += scrollY - overScrollBottom;
        }
        return scrollRange;
    }

    /**
     * An unspecified height lets the child measure taller than this view, which is what makes it
     * scrollable.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec,
            int parentHeightMeasureSpec)
    {

        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                paddingLeft + paddingRight, lp.width);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child,
            int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed)
    {

        final MarginLayoutParams lp = (MarginLayoutParams) child
                .getLayoutParams();
        final int childWidthMeasureSpec = getChildMeasureSpec(
                parentWidthMeasureSpec, paddingLeft + paddingRight
                        + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);

        // The sum of the margins is only a size hint, because under UNSPECIFIED the child picks
        // its own height.
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean intercept = false;
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops a running fling when the content is scrollable; a running
            // spring-back is left to finish.
            if (scroller != null && !scroller.isFinished() && getOffset() > 0)
            {
                if (SCROLL_FLAG_FLING == (scrollFlags & SCROLL_FLAG_FLING))
                {
                    logger.debug("onInterceptTouchEvent", "abortAnimation");
                    scroller.abortAnimation();

                }
            }
            scrollFlags = SCROLL_FLAG_NONE;
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            currentY = ev.getY();
            int deltaY = (int) (currentY - downY);
            // Movement beyond the slop in either direction takes over the gesture once, after
            // which its moves go to onTouchEvent instead of the child.
            if (Math.abs(deltaY) >= touchSlop
                    && scrollFlags == SCROLL_FLAG_NONE)
            {
                scrollFlags = SCROLL_FLAG_UP;
                intercept = true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // A release of a drag that was taken over is claimed as well.
            if (SCROLL_FLAG_UP == (scrollFlags & SCROLL_FLAG_UP))
            {
                intercept = true;
            }
            break;
        }
        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Captured once, from the first layout that has a single child. Making the child clickable
        // lets it consume ACTION_DOWN; onTouchEvent returns false for a down, so without this the
        // rest of the gesture would not reach this view.
        if (contentView == null && 1 == getChildCount())
        {
            contentView = getChildAt(0);
            contentView.setClickable(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0)
        {
            final View child = getChildAt(0);
            final int height = getMeasuredHeight();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
            // A child shorter than the view is remeasured to exactly the view height minus
            // vertical padding, so it fills the viewport.
            if (child.getMeasuredHeight() < height)
            {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidthMeasureSpec = getChildMeasureSpec(
                        widthMeasureSpec, paddingLeft + paddingRight, lp.width);
                final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        height - paddingTop - paddingBottom,
                        MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
        {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Skips the first sizing, when there is no old height to compare against.
        if (oldw == 0 && oldh == 0)
        {
            return;
        }

        logger.debug("w=" + w + ", h=" + h, "oldw=" + oldw + ", oldh=" + oldh);

        View currentFocused = findFocus();
        if (null == currentFocused || this == currentFocused)
            return;

        // If the currently-focused view was visible on the screen when the
        // screen was at the old height, then scroll the screen to make that
        // view visible with the new screen height.
        if (isWithinDeltaOfScreen(currentFocused, 0, oldh))
        {
            currentFocused.getDrawingRect(visibleRect);
            offsetDescendantRectToMyCoords(currentFocused, visibleRect);
            // Scrolls just far enough to show the focused view at the new height.
            int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(visibleRect);
            if (scrollDelta != 0)
            {
                scrollBy(0, scrollDelta);
            }
            else
            {
                // The focused view already shows, so only an out-of-range scrollY is corrected, by
                // springing back to the nearest end.
                currentScrollY = getScrollY();
                int offset = getOffset();
                if (currentScrollY < 0 || offset <= 0)
                {
                    springBackToTop();
                }
                else if (currentScrollY >= offset)
                {
                    springBackToBottom();
                }
            }
        }
        else
        {
            // A focused view that was off screen at the old height leads to scrolling back to the
            // top.
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result = false;
        // Created lazily on the first event and recycled on release or cancel, so each gesture
        // gets a fresh tracker.
        if (null == velocityTracker)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Returning false here skips super.onTouchEvent for the down.
            return result;
        case MotionEvent.ACTION_MOVE:
            float currentY = ev.getY();
            // downY advances only by the finger distance already scrolled, so leftover fractions
            // carry into the next step. A finger moving up 50 px scrolls by 30.
            int offsetY = (int) ((downY - currentY) * 0.6f);
            downY -= offsetY / 0.6f;
            // scrollBy has no bounds here, so the content can be dragged past either end; the
            // release then springs it back.
            scrollBy(0, offsetY);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // A release at exactly scrollY 0 starts neither a spring-back nor a fling.
            if (getScrollY() != 0)
            {
                currentScrollY = getScrollY();
                int offset = getOffset();

                if (currentScrollY > offset || currentScrollY < 0)
                {
                    if (currentScrollY < 0 || offset <= 0)
                    {
                        springBackToTop();
                    }
                    else if (currentScrollY >= offset)
                    {
                        springBackToBottom();
                    }
                }
                else
                {
                    // Within range, a fast enough release flings. The velocity is negated because
                    // an upward finger, which has negative velocity, must increase scrollY. The
                    // fling stays between 0 and content height minus view height, with 20 px of
                    // vertical overscroll.
                    int velocity = getScrollVelocity();
                    logger.debug("touchUp", "v = " + velocity);
                    if (Math.abs(velocity) > minFlingVelocity)
                    {
                        scrollFlags |= SCROLL_FLAG_FLING;
                        int height = getHeight();
                        int bottom = contentView.getHeight();
                        scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0,
                                Math.max(0, bottom - height), 0, 20);
                        invalidate();
                    }
                }
            }

            if (velocityTracker != null)
            {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            break;
        }
        result = super.onTouchEvent(ev);
        return result;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {
        this.scrollListener = scrollViewListener;
    }

    /**
     * True when the descendant's rect, mapped into this view's coordinates, overlaps the band from
     * scrollY minus delta to scrollY plus height plus delta.
     */
    private boolean isWithinDeltaOfScreen(View descendant, int delta,
            int height)
    {
        descendant.getDrawingRect(visibleRect);
        offsetDescendantRectToMyCoords(descendant, visibleRect);

        return (visibleRect.bottom + delta) >= getScrollY()
                && (visibleRect.top - delta) <= (getScrollY() + height);
    }

    /**
     * Returns how far to scroll (positive is down) to bring rect on screen, keeping room for the
     * fading edges. With height 400, scrollY 0, no fading edge and a rect from 380 to 460, the
     * result is 60, capped at the distance to the child's bottom.
     */
    private int computeScrollDeltaToGetChildRectOnScreen(Rect rect)
    {
        if (getChildCount() == 0)
            return 0;

        int height = getHeight();

        int screenTop = getScrollY();
        int screenBottom = screenTop + height;

        int fadingEdge = getVerticalFadingEdgeLength();

        // leave room for top fading edge as long as rect isn't at very top
        if (rect.top > 0)
        {
            screenTop += fadingEdge;
        }

        // leave room for bottom fading edge as long as rect isn't at very
        // bottom
        if (rect.bottom < getChildAt(0).getHeight())
        {
            screenBottom -= fadingEdge;
        }

        int scrollYDelta = 0;

        if (rect.bottom > screenBottom && rect.top > screenTop)
        {
            // need to move down to get it in view: move down just enough so
            // that the entire rectangle is in view (or at least the first
            // screen size chunk).

            if (rect.height() > height)
            {
                // just enough to get screen size chunk on
                scrollYDelta += rect.top - screenTop;
            }
            else
            {
                // get entire rect at bottom of screen
                scrollYDelta += rect.bottom - screenBottom;
            }

            // make sure we aren't scrolling beyond the end of our content
            int bottom = getChildAt(0).getBottom();
            int distanceToBottom = bottom - screenBottom;
            scrollYDelta = Math.min(scrollYDelta, distanceToBottom);

        }
        else if (rect.top < screenTop && rect.bottom < screenBottom)
        {
            // need to move up to get it in view: move up just enough so that
            // entire rectangle is in view (or at least the first screen size
            // chunk of it).

            if (rect.height() > height)
            {
                // screen size chunk
                scrollYDelta -= (screenBottom - rect.bottom);
            }
            else
            {
                // entire rect at top
                scrollYDelta -= (screenTop - rect.top);
            }

            // make sure we aren't scrolling any further than the top our
            // content
            scrollYDelta = Math.max(scrollYDelta, -getScrollY());

        }
        return scrollYDelta;
    }
}
