/*
 * Draws five circles in a row that pulse in size and opacity. createAnimation starts two endless
 * animators per circle with staggered start delays. Their listeners write the current value into
 * the shared scaleFloats and alphas arrays and request a redraw, and draw reads those arrays on
 * every frame. The arrays and both loops assume exactly five circles.
 */
package com.quavelio.starspace.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class BallBeatIndicator extends BaseIndicatorController {
    /**
     * Scale float
     */
    public static final float SCALE = 1.0f;

    /**
     * Alpha int
     */
    public static final int ALPHA = 255;

    /**
     * Scale factor for each circle, left to right; each stays at full size until its animator
     * first updates it.
     */
    float[] scaleFloats = new float[]{SCALE, SCALE, SCALE, SCALE, SCALE};

    /**
     * Paint alpha for each circle, from 0 to 255, applied to the shared Paint in draw.
     */
    int[] alphas = new int[]{ALPHA, ALPHA, ALPHA, ALPHA, ALPHA};

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        // Each circle starts 350 ms after the one before, so the pulse travels left to right; the
        // last starts 1400 ms after the first.
        int[] delays = new int[]{0, 350, 700, 1050, 1400};

        for (int i = 0; i < 5; i++) {
            // A final copy lets the anonymous listener capture which slot it updates.
            final int index = i;
            //缩放动画
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.75f, 1);
            // Shrinks to 75% and back over 2000 ms, looping forever because a repeat count of -1
            // is ValueAnimator.INFINITE.
            scaleAnim.setDuration(2000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    // Any update from any of the ten animators schedules a redraw of the target
                    // view.
                    postInvalidate();
                }
            });
            scaleAnim.start();
            //透明度动画
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 51, 255);
            // The alpha cycle (255 down to 51 and back) runs in 700 ms, faster than the 2000 ms
            // scale cycle, so fading and shrinking drift out of step.
            alphaAnim.setDuration(700);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            alphaAnim.start();
            // Both animators go into the returned list so the base class can later end or cancel
            // them together.
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }

        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // For example, a width of 100 gives a radius of (100 - 16) / 10 = 8.4.
        float radius = (getWidth() - circleSpacing * 4) / 10;
        // Centres are one diameter plus spacing apart, and the first sits two steps left of the
        // view centre.
        float x = getWidth() / 2 - 2 * (radius * 2 + circleSpacing);
        float y = getHeight() / 2;
        for (int i = 0; i < 5; i++) {
            // Saving and restoring the canvas keeps each circle's translate and scale from adding
            // onto the next circle's.
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            // Scaling after the translate shrinks the circle about its own centre.
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }

    }
}
