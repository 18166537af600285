package utils.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of dots that jump one after the other while something loads. buildDots() (re)builds the dots
 * with the current size and spacing, startJumping() starts the animation; the running animation
 * is kept in field dotsAnimation.
 */
public class LoadingDots extends LinearLayout {

    private static final int DOT_COUNT = 3;
    private static final int DURATION = 600;

    /** The running dot animation, null while none runs. */
    public AnimatorSet dotsAnimation;

    private int dotsSize;
    private int dotsSpace;
    private final List<View> dots = new ArrayList<View>();

    public LoadingDots(Context context) {
        this(context, null);
    }

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        dotsSize = (int) (8 * density);
        dotsSpace = (int) (6 * density);
        buildDots();
    }

    public void setDotsSize(int size) {
        dotsSize = size;
    }

    public void setDotsSpace(int space) {
        dotsSpace = space;
    }

    /** Builds the dots anew with the current size and spacing. */
    public void buildDots() {
        removeAllViews();
        dots.clear();
        for (int i = 0; i < DOT_COUNT; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackgroundDrawable(shape);
            LayoutParams lp = new LayoutParams(dotsSize, dotsSize);
            if (i > 0) {
                lp.leftMargin = dotsSpace;
            }
            addView(dot, lp);
            dots.add(dot);
        }
    }

    /** Starts the jumping of the dots, each a third of a period after the one before. */
    public void startJumping() {
        if (dotsAnimation != null) {
            dotsAnimation.end();
        }
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < dots.size(); i++) {
            ObjectAnimator jump = ObjectAnimator.ofFloat(dots.get(i), "translationY", 0, -dotsSize, 0);
            jump.setDuration(DURATION);
            jump.setStartDelay(i * DURATION / DOT_COUNT);
            jump.setRepeatCount(ValueAnimator.INFINITE);
            animators.add(jump);
        }
        dotsAnimation = new AnimatorSet();
        dotsAnimation.playTogether(animators);
        dotsAnimation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (dotsAnimation != null) {
            dotsAnimation.end();
            dotsAnimation = null;
        }
        super.onDetachedFromWindow();
    }
}
