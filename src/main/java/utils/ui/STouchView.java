/*
 * An ImageView that lets the user drag and pinch-zoom an image inside a bounding rect given to
 * setImgRealSize, which must run before touches because imageRect is read while zooming and on
 * finger lifts. onTouchEvent keeps a touch mode and the shared sizeState: dragging moves the frame
 * with layout only while the image is bigger than the rect, and pinching calls zoomImage in 3%
 * steps. Lifting the second finger while the image is smaller starts FrameAnimTask, which grows
 * the frame on a background thread and posts each frame through the Activity from setActivity.
 * Lifting the last finger after a swipe snaps an enlarged image to the rect edges with a 300 ms
 * TranslateAnimation.
 */
package utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class STouchView extends ImageView {

    /**
     * Swipe direction chosen on ACTION_UP; the int is used only by toString, which prints it in
     * parentheses.
     */
    enum Direction {
        DIR_UP(0), DIR_DOWN(1), DIR_LEFT(2), DIR_RIGHT(3), DIR_ERROR(4);
        private int value;

        private Direction(int value) {
            this.value = value;
        }

        public String toString() {
            return "(" + value + ")";
        }
    }

    /**
     * How the view's size compares with the rect; BIGGER enables dragging and edge snapping,
     * SMALLER enables the grow-back animation on finger lift.
     */
    enum State {
        SIZE_SCREEN_BIGGER(0), SIZE_SCREEN_SAME(1), SIZE_SCREEN_SMALLER(2);
        private int value;

        private State(int value) {
            this.value = value;
        }

        public String toString() {
            return "(" + value + ")";
        }
    }

    /**
     * Grows the frame step by step until it reaches the target width,
     * keeping it inside the min/max bounds.
     */
    final class FrameAnimTask extends AsyncTask {
        /**
         * Current frame edges; the caller sets them before execute and each step moves them
         * outward.
         */
        int curLeft;
        int curRight;
        int curTop;
        int curBottom;
        /**
         * Clamp limits set by the caller: the rect's horizontal edges and a vertical band centred
         * in the rect.
         */
        int minLeft;
        int maxRight;
        int minTop;
        int maxBottom;
        private int targetWidth;
        private int currentWidth;
        private float scaleRatio;
        private float stepX;
        private float stepY;
        private float stepSize = 8;

        /**
         * The vertical step keeps the aspect ratio: width 400 and height 300 give a ratio of 0.75,
         * so stepX 8 and stepY 6, and each pass widens by 16 and heightens by 12.
         */
        public FrameAnimTask(int target, int width, int height) {
            targetWidth = target;
            currentWidth = width;
            scaleRatio = (float) height / (float) width;
            stepX = stepSize;
            stepY = (float) (scaleRatio * stepSize);
        }

        private Void animateFrame() {
            // currentWidth is a counter that clamping does not touch, so the loop ends by count:
            // from 400 to a target of 720 it runs 21 passes and ends at 736.
            while (currentWidth <= targetWidth) {
                // The edges are ints, so each compound assignment truncates the float result back
                // to int.
                curLeft -= stepX;
                curTop -= stepY;
                curRight += stepX;
                curBottom += stepY;
                currentWidth += (2 * stepX);

                curLeft = Math.max(curLeft, minLeft);
                curTop = Math.max(curTop, minTop);
                curRight = Math.min(curRight, maxRight);
                curBottom = Math.min(curBottom, maxBottom);

                // setFrame has to run on the UI thread, so each step is posted there instead of
                // being called from the background thread.
                activity.runOnUiThread(new Runnable() {
                    public final void run() {
                        setFrame(curLeft, curTop, curRight, curBottom);
                    }
                });

                // Paces the steps at about 10 ms each; an interrupt is only printed and the loop
                // goes on.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Raw AsyncTask; the params are ignored and the result is always null.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            return animateFrame();
        }
    }

    /**
     * Needed by FrameAnimTask to post frame updates; set through setActivity.
     */
    private Activity activity;
    /**
     * Natural image size from setImgRealSize, used only to derive the starting frame height.
     */
    private int realWidth = 0;
    private int realHeight = 0;

    /**
     * Bounding rect for fitting, centring and snapping; rectWidth and rectHeight are cached from
     * it.
     */
    private Rect imageRect;
    /**
     * Finger spacing at the last zoom step; it is moved forward after each step so zooming is
     * incremental.
     */
    private float pinchStartDistance;
    // 0: idle, 1: dragging, 2: pinching
    private int touchMode = 0;
    private int downRawX;
    private int downRawY;
    /**
     * Snap animation from the latest ACTION_UP; cleared at the start of each up.
     */
    private TranslateAnimation zoomAnimation;
    private State sizeState = State.SIZE_SCREEN_SMALLER;
    /**
     * Fraction of the width and height added to each edge per pinch step: a 500 px wide frame
     * gains 15 px per side and becomes 530.
     */
    private float zoomStep = 0.03F;
    private int rectWidth = 0;
    private int rectHeight = 0;
    /**
     * Latest pinch spacing; ACTION_UP compares it with pinchStartDistance to tell whether the
     * gesture ended in a pinch.
     */
    private float pinchDistance;
    private int lastRawX;
    private int lastRawY;
    /**
     * Minimum raw movement in pixels before ACTION_UP treats the gesture as a swipe.
     */
    public final int swipeThreshold = 20;
    /**
     * View position at ACTION_DOWN; drag offsets are added to it.
     */
    private int startLeft = 0;
    private int startTop = 0;
    private int topOffset = 0;
    private FrameAnimTask animTask;

    public STouchView(Context context) {
        super(context);
    }

    public STouchView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public STouchView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
    }

    /**
     * Euclidean distance between pointers 0 and 1, so it needs a second pointer: (0,0) and (30,40)
     * give 50.
     */
    private static float spacing(MotionEvent motionevent) {
        float halfX = motionevent.getX(0) - motionevent.getX(1);
        float halfY = motionevent.getY(0) - motionevent.getY(1);
        return (float) Math.sqrt(halfX * halfX + halfY * halfY);
    }

    /**
     * Bigger if either side exceeds the rect, same only if both sides match, smaller only if both
     * are smaller; a mixed case such as 500x300 in a 500x400 rect matches no branch and keeps the
     * previous state.
     */
    private void updateSizeState() {
        int w = this.getWidth();
        int h = this.getHeight();
        if (w > this.rectWidth || h > this.rectHeight) {
            this.sizeState = State.SIZE_SCREEN_BIGGER;
        } else if (w == this.rectWidth && h == this.rectHeight) {
            this.sizeState = State.SIZE_SCREEN_SAME;
        } else if (w < this.rectWidth && h < this.rectHeight) {
            this.sizeState = State.SIZE_SCREEN_SMALLER;
        }
    }

    /**
     * direction 3 enlarges the frame, direction 4 shrinks it and re-centres it in the rect.
     */
    private void zoomImage(float factor, int direction) {

        // Each edge moves out by factor times the size: 500x400 at 0.03 moves the sides by 15 and
        // the top and bottom by 12, giving 530x424.
        if (direction == 3) {
            setFrame(getLeft() - (int) (factor * getWidth()), getTop() - (int) (factor * getHeight()),
                    getRight() + (int) (factor * getWidth()), getBottom() + (int) (factor * getHeight()));
        } else if (direction == 4) {
            setFrame(getLeft() + (int) (factor * getWidth()), getTop() + (int) (factor * getHeight()),
                    getRight() - (int) (factor * getWidth()), getBottom() - (int) (factor * getHeight()));

            // Read after setFrame so the shrunken size is used for centring.
            int w = getWidth();
            int h = getHeight();
            int sl = 0;
            int st = 0;
            int sr = 0;
            int sb = 0;

            updateSizeState();
            switch (this.sizeState) {
                case SIZE_SCREEN_SAME:
                case SIZE_SCREEN_SMALLER: {
                    // Centres inside the rect: a rect 500 wide and w 470 give offx 15, so the
                    // horizontal span is left+15 to right-15.
                    int offx = (rectWidth - w) / 2;
                    int offy = (rectHeight - h) / 2;
                    sl = imageRect.left + offx;
                    st = imageRect.top + offy;
                    sr = imageRect.right - offx;
                    sb = imageRect.bottom - offy;
                    break;
                }
                case SIZE_SCREEN_BIGGER: {
                    // Wider but not taller: spreads horizontally past the rect by half the excess
                    // on each side and centres vertically.
                    if (w > rectWidth && h <= rectHeight) {
                        int offx = (w - rectWidth) / 2;
                        int offy = (rectHeight - h) / 2;
                        sl = imageRect.left - offx;
                        st = imageRect.top + offy;
                        sr = imageRect.right + offx;
                        sb = imageRect.bottom - offy;
                    } else if (w <= rectWidth && h > rectHeight) {
                        int offx = (rectWidth - w) / 2;
                        int offy = (h - rectHeight) / 2;
                        sl = imageRect.left + offx;
                        st = imageRect.top - offy;
                        sr = imageRect.right - offx;
                        sb = imageRect.bottom + offy;
                    } else {
                        int offx = (w - rectWidth) / 2;
                        int offy = (h - rectHeight) / 2;
                        sl = imageRect.left - offx;
                        st = imageRect.top - offy;
                        sr = imageRect.right + offx;
                        sb = imageRect.bottom + offy;
                    }
                    break;
                }
            }
            // Applies the recentred bounds; sizeState was refreshed above, so later drag and snap
            // handling sees the new size.
            this.layout(sl, st, sr, sb);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Bounds captured before handling, so every branch below uses the position at the start of
        // this event.
        int w = this.getWidth();
        int h = this.getHeight();
        int l = this.getLeft();
        int r = this.getRight();
        int t = this.getTop();
        int b = this.getBottom();
        // Computed once, from the difference between raw and local Y minus the top; recomputed
        // only while it is 0.
        if (topOffset == 0) {
            topOffset = (int) (motionevent.getRawY() - motionevent.getY() - t);
        }
        // Masking removes the pointer index, so multi-finger down and up events match the POINTER
        // cases.
        switch (MotionEvent.ACTION_MASK & motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                downRawX = (int) motionevent.getRawX();
                downRawY = (int) motionevent.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                startLeft = l;
                startTop = t;
                if (motionevent.getPointerCount() == 2) {
                    pinchStartDistance = spacing(motionevent);
                }
                break;
            case MotionEvent.ACTION_UP:
                // after a swipe without pinch, snap an enlarged image back to the rect edges
                int dx = lastRawX - downRawX;
                int dy = lastRawY - downRawY;
                // Zero when no pinch move changed pinchDistance since the last reset, or when the
                // last pinch move just took a zoom step and synced both distances.
                float fix = pinchDistance - pinchStartDistance;
                // Cleared so the next gesture starts without pinch history.
                pinchStartDistance = 0;
                pinchDistance = 0;
                Direction dir = Direction.DIR_ERROR;
                zoomAnimation = null;

                if (fix == 0 && State.SIZE_SCREEN_BIGGER == this.sizeState) {
                    int sl = l;
                    int sr = r;
                    int st = t;
                    int sb = b;


                    // The larger axis wins and must exceed 20 px: dx -60 and dy 10 give DIR_LEFT,
                    // dx 15 and dy 12 give DIR_ERROR, and equal magnitudes always give DIR_ERROR.
                    dir = dx > swipeThreshold && (Math.abs(dx) > Math.abs(dy)) ? Direction.DIR_RIGHT :
                            dx < -swipeThreshold && (Math.abs(dx) > Math.abs(dy)) ? Direction.DIR_LEFT :
                                    dy > swipeThreshold && (Math.abs(dx) < Math.abs(dy)) ? Direction.DIR_DOWN :
                                            dy < -swipeThreshold && (Math.abs(dx) < Math.abs(dy)) ? Direction.DIR_UP :
                                                    Direction.DIR_ERROR;
                    switch (dir) {
                        case DIR_LEFT: {
                            // A wide image dragged left so that its right edge is inside the rect:
                            // pin the right edge to the rect, then animate from the old offset to
                            // 0 so it slides into place.
                            if (w > rectWidth && r < imageRect.right) {
                                sr = imageRect.right;
                                sl = imageRect.right - w;

                                // Equals the old left minus the new left when the rect starts at x
                                // 0: rect 0..500, w 700 and l -260 give sl -200 and xp -60.
                                int xp = w - rectWidth + l - 0;
                                this.layout(sl, st, sr, sb);
                                zoomAnimation = new TranslateAnimation(xp, 0, 0, 0);
                                zoomAnimation.setDuration(300);
                                this.startAnimation(zoomAnimation);
                            } else if (w <= rectWidth && l < imageRect.left) {
                                sl = imageRect.left;
                                sr = imageRect.left + w;
                                this.layout(sl, st, sr, sb);

                                zoomAnimation = new TranslateAnimation(l - sl, 0, 0, 0);
                                zoomAnimation.setDuration(300);
                                this.startAnimation(zoomAnimation);
                            }
                            break;
                        }
                        case DIR_RIGHT: {
                            // A wide image dragged right past the rect's left edge is pinned
                            // there; the start offset l equals l - sl when the rect's left is 0.
                            if (w > rectWidth && l > imageRect.left) {
                                sl = imageRect.left;
                                sr = imageRect.left + w;
                                this.layout(sl, st, sr, sb);

                                zoomAnimation = new TranslateAnimation(l, 0, 0, 0);
                                zoomAnimation.setDuration(300);
                                this.startAnimation(zoomAnimation);
                            } else if (w <= rectWidth && r > imageRect.right) {
                                sr = imageRect.right;
                                sl = imageRect.right - w;
                                this.layout(sl, st, sr, sb);

                                zoomAnimation = new TranslateAnimation(l - sl, 0, 0, 0);
                                zoomAnimation.setDuration(300);
                                this.startAnimation(zoomAnimation);
                            }
                            break;
                        }
                        case DIR_UP:
                            // A tall image dragged up so that its bottom is inside the rect is
                            // pinned to the rect bottom; yp equals t - st when the rect's top is
                            // 0.
                            if (h > rectHeight && b < imageRect.bottom) {
                                sb = imageRect.bottom;
                                st = imageRect.bottom - h;
                                this.layout(sl, st, sr, sb);

                                int yp = t + h - rectHeight;
                                zoomAnimation = new TranslateAnimation(0, 0, yp, 0);
                                zoomAnimation.setDuration(300);
                                this.startAnimation(zoomAnimation);
                            } else if (h <= rectHeight && t < imageRect.top) {
                                sb = imageRect.top + h;
                                st = imageRect.top;
                                this.layout(sl, st, sr, sb);
                                zoomAnimation = new TranslateAnimation(0, 0, t, 0);
                                zoomAnimation.setDuration(300);
                                this.startAnimation(zoomAnimation);
                            }
                            break;
                        case DIR_DOWN:
                            // A tall image dragged down past the rect top is pinned to it.
                            if (h > rectHeight && t > imageRect.top) {
                                st = imageRect.top;
                                sb = imageRect.top + h;
                                this.layout(sl, st, sr, sb);
                                zoomAnimation = new TranslateAnimation(0, 0, t, 0);
                                zoomAnimation.setDuration(300);
                                this.startAnimation(zoomAnimation);
                            } else if (h <= rectHeight && b > imageRect.bottom) {
                                st = imageRect.bottom - h;
                                sb = imageRect.bottom;
                                this.layout(sl, st, sr, sb);
                                int yp = t + h - rectHeight;
                                zoomAnimation = new TranslateAnimation(0, 0, yp, 0);
                                zoomAnimation.setDuration(300);
                                this.startAnimation(zoomAnimation);
                            }
                            break;
                        default: // Direction.DIR_ERROR
                            break;
                    }
                }

                // Ends the gesture, so moves before the next ACTION_DOWN no longer drag.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves the view only while BIGGER; SAME and SMALLER leave it in place.
                if (touchMode == 1) {
                    switch (sizeState) {
                        case SIZE_SCREEN_BIGGER:
                            // Drags more than 500 px from the down point on either axis stop
                            // moving the view.
                            if (Math.abs(lastRawX - downRawX) < 500) {
                                if (Math.abs(lastRawY - downRawY) < 500) {
                                    // Uses the coordinates stored on the previous event, and the
                                    // current ones are stored below: startLeft -100 and 40 px
                                    // moved right give ml -60 and mr w - 60.
                                    int ml = startLeft + lastRawX - downRawX;
                                    int mr = w + startLeft + lastRawX - downRawX;
                                    int mt = startTop + lastRawY - downRawY;
                                    int mb = h + startTop + lastRawY - downRawY;
                                    this.layout(ml, mt, mr, mb);
                                }
                            }
                            break;
                        case SIZE_SCREEN_SMALLER:
                            break;
                    }

                    lastRawX = (int) motionevent.getRawX();
                    lastRawY = (int) motionevent.getRawY();

                    break;
                } else if (touchMode == 2 &&
                        spacing(motionevent) > 10F) {
                    updateSizeState();

                    pinchDistance = spacing(motionevent);
                    float delta = pinchDistance - pinchStartDistance;
                    // A 5 px dead zone: a 6 px change gives one 3% step, then the baseline resets,
                    // so the next step needs another change of more than 5 px.
                    if (delta != 0 && Math.abs(delta) > 5) {
                        if (delta > 0) {
                            this.zoomImage(zoomStep, 3);
                        } else {
                            this.zoomImage(zoomStep, 4);
                        }
                        pinchStartDistance = pinchDistance;
                    }
                    break;
                }
            // Also reached by fall-through from ACTION_MOVE when idle or when the fingers are too
            // close.
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // two or multiple fingers touch the screen
                if (spacing(motionevent) > 10F) {
                    touchMode = 2;
                    pinchStartDistance = spacing(motionevent);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A shrunken image grows back to the rect width when a finger lifts.
                if (State.SIZE_SCREEN_SMALLER == sizeState) {
                    // offy bounds the vertical band for the full-width height: rect 500x400 and
                    // view 250x150 give ratio 2, a scaled height of 300 and offy 50.
                    float ratio = (float) rectWidth / (float) (this.getWidth());
                    int offy = (int) ((rectHeight - ratio * this.getHeight()) / 2);

                    animTask = new FrameAnimTask(rectWidth, getWidth(), getHeight());
                    animTask.curLeft = l;
                    animTask.curTop = t;
                    animTask.curRight = r;
                    animTask.curBottom = b;
                    animTask.minLeft = imageRect.left;
                    animTask.minTop = imageRect.top + offy;
                    animTask.maxRight = imageRect.right;
                    animTask.maxBottom = imageRect.bottom - offy;
                    animTask.execute();
                }
                // Idle mode means the remaining finger does not drag until a new ACTION_DOWN.
                touchMode = 0;
        }

        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Must be called before a pinch ends while SMALLER, because FrameAnimTask posts through this
     * activity.
     */
    public void setActivity(Activity a) {
        this.activity = a;
    }

    /*
     * Fits the image into the given rect by width and centres it vertically.
     */
    public void setImgRealSize(int w, int h, Rect r) {
        // The fitted height keeps the aspect ratio: rect 600x800 and image 1200x900 give
        // startHeight 450 and the frame 0,175,600,625.
        realHeight = h;
        realWidth = w;
        imageRect = r;

        rectWidth = imageRect.right - imageRect.left;
        rectHeight = imageRect.bottom - imageRect.top;

        final int startHeight = (int) ((float) rectWidth * (float) realHeight / (float) realWidth);

        // The frame is set 100 ms later on this thread's Looper, so the call must come from a
        // thread that has one, such as the UI thread.
        final Handler hd = new Handler();
        hd.postDelayed(new Runnable() {
            public final void run() {
                STouchView
                        .this
                        .setFrame(
                                0,
                                (rectHeight - startHeight) / 2,
                                rectWidth,
                                (rectHeight + startHeight) / 2);
            }
        }, 100L);
    }

}
