/*
 * Each showBubble call adds one temporary ImageView and moves it along a cubic Bézier curve for
 * 2.5 seconds. The curve runs from a start point near the bottom edge, through two random control
 * points, to a random point on the top edge; the bubble fades out and briefly grows in on the way.
 * Every x position stays within the band left between the horizontal fly paddings. The animator's
 * end listener removes the view again. Bubbles share only the Random and the gravity and padding
 * settings, so changing these affects only bubbles shown afterwards.
 */
package com.quavelio.starspace.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavelio.starspace.R;

import java.util.Random;

/**
 * 点赞飘心：每次 showBubble 从底部放出一个气泡，沿随机曲线向上飘并渐隐，到顶后移除。
 * Bubbles start at the bottom edge (raised by the fly padding), at the left, centre or right as
 * set by setBubbleGravity.
 */
public class BubbleLikeView extends RelativeLayout {

    private static final long DURATION = 2500;
    private static final int[] BUBBLES = {
            R.mipmap.ic_like_bubble_1,
            R.mipmap.ic_like_bubble_2,
            R.mipmap.ic_like_bubble_3,
            R.mipmap.ic_like_bubble_4,
    };

    private final Random mRandom = new Random();
    private int mGravity = Gravity.CENTER_HORIZONTAL;
    private int mGravityOffset;
    private int mFlyPaddingHorizontal;
    private int mFlyPaddingBottom;

    public BubbleLikeView(Context context) {
        this(context, null);
    }

    public BubbleLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param gravity Gravity.START/LEFT, END/RIGHT or anything else for the centre
     * @param offset  moves the start point that far inwards from that edge, in pixels
     */
    public void setBubbleGravity(int gravity, int offset) {
        mGravity = gravity;
        mGravityOffset = offset;
    }

    /**
     * @param horizontal keeps the bubbles this far from the side edges
     * @param bottom     starts the bubbles this far above the bottom edge
     */
    public void setBubbleFlyPadding(int horizontal, int bottom) {
        mFlyPaddingHorizontal = horizontal;
        mFlyPaddingBottom = bottom;
    }

    /**
     * @param type 1 to 4 picks that bubble picture, anything else a random one
     */
    public void showBubble(int type) {
        int width = getWidth();
        int height = getHeight();
        // Before layout, width and height are 0 and there is nowhere to place the bubble, so the
        // call does nothing.
        if (width == 0 || height == 0) {
            return;
        }
        // Type is 1-based: type 3 picks BUBBLES[2], while 0 or 5 picks one of the four at random.
        int res = type >= 1 && type <= BUBBLES.length ? BUBBLES[type - 1] : BUBBLES[mRandom.nextInt(BUBBLES.length)];
        final ImageView bubble = new ImageView(getContext());
        bubble.setImageResource(res);
        // Measuring unspecified gives the picture's natural size before layout, so the positions
        // below can keep the whole bubble inside the band.
        bubble.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int bw = bubble.getMeasuredWidth();
        int bh = bubble.getMeasuredHeight();
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int minX = mFlyPaddingHorizontal;
        // maxX is the rightmost left edge a bubble may have. Math.max keeps the range non-empty
        // when the view is too narrow: width 100, padding 40 and bw 30 give 30, so maxX becomes 40
        // and every random x is 40.
        int maxX = Math.max(minX, width - mFlyPaddingHorizontal - bw);
        float startX;
        // This resolves START and END against the layout direction, and the mask drops vertical
        // bits, so LEFT|TOP still matches LEFT.
        int absGravity = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (absGravity == Gravity.LEFT) {
            startX = minX + mGravityOffset;
        } else if (absGravity == Gravity.RIGHT) {
            startX = maxX - mGravityOffset;
        } else {
            // The centred case ignores both the offset and the horizontal padding.
            startX = (width - bw) / 2f;
        }
        // y is the bubble's top, so its bottom starts mFlyPaddingBottom above the view's bottom
        // edge.
        final PointF p0 = new PointF(startX, height - mFlyPaddingBottom - bh);
        // Control points put p1 between 40% and 80% of the height and p2 in the top 40%; p3 ends
        // with the bubble's top on the top edge.
        final PointF p1 = new PointF(minX + mRandom.nextFloat() * (maxX - minX), height * (0.4f + mRandom.nextFloat() * 0.4f));
        final PointF p2 = new PointF(minX + mRandom.nextFloat() * (maxX - minX), height * mRandom.nextFloat() * 0.4f);
        final PointF p3 = new PointF(minX + mRandom.nextFloat() * (maxX - minX), 0);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The DecelerateInterpolator eases t, so the bubble rises fast at first and slows
                // near the top.
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // At t = 0 this gives p0 and at t = 1 it gives p3; at t = 0.5 the weights are
                // 0.125, 0.375, 0.375 and 0.125.
                bubble.setX(u * u * u * p0.x + 3 * u * u * t * p1.x + 3 * u * t * t * p2.x + t * t * t * p3.x);
                bubble.setY(u * u * u * p0.y + 3 * u * u * t * p1.y + 3 * u * t * t * p2.y + t * t * t * p3.y);
                bubble.setAlpha(1 - t);
                // Scale grows from 0.4 at t = 0 to 1.0 at t = 0.1 (0.4 + 6 × 0.1), then holds at
                // 1.
                float scale = t < 0.1f ? 0.4f + 6 * t : 1f;
                bubble.setScaleX(scale);
                bubble.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end stops the child count from growing with every tap.
                removeView(bubble);
            }
        });
        animator.start();
    }
}
