/*
 * Bounces five circles up and down in a wave. createAnimation starts one endless animator per
 * circle, each 200 ms later than the last. The animator moves the circle's vertical centre from
 * mid-height up by one diameter and back, stores it in translateYFloats and requests a redraw.
 * draw places each circle at that height. createAnimation reads the view size, so the target must
 * already be laid out, or the values are all zero.
 */
package com.quavelio.starspace.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class BallPulseSyncIndicator extends BaseIndicatorController {

    /**
     * Vertical centre of each circle in view coordinates; stays at 0 until its animator first
     * updates it.
     */
    float[] translateYFloats = new float[5];

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animationList = new ArrayList<>();
        float circleSpacing = 4;
        float radius = (getWidth() - circleSpacing * 2) / 6;
        int[] delays = new int[]{0, 200, 400, 600, 800};
        for (int i = 0; i < 5; i++) {
            final int index = i;
            //上下跳动动画
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(getHeight() / 2, getHeight() / 2 - radius * 2, getHeight() / 2);
            scaleAnim.setDuration(1500);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();

                }
            });
            scaleAnim.start();
            animationList.add(scaleAnim);
        }
        return animationList;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        float radius = (getWidth() - circleSpacing * 2) / 10;
        // The first centre sits one step left of the view centre; each step is one diameter plus 4
        // px of spacing.
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        for (int i = 0; i < 5; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            // Only the y offset is animated; x stays fixed for each slot.
            canvas.translate(translateX, translateYFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }
}
