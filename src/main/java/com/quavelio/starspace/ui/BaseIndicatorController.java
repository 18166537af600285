/*
 * Holds the machinery shared by animated indicators. A subclass supplies draw and createAnimation;
 * initAnimation keeps the animators it returns, and setAnimationStatus starts, ends or cancels
 * them together. The target view is held weakly. Once it is unset or collected, getWidth and
 * getHeight return 0 and postInvalidate does nothing, so animator callbacks can still run without
 * touching a view. Call setTarget before initAnimation, because subclasses read the view size
 * while building their animators.
 */
package com.quavelio.starspace.ui;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 菊花变换函数
 *
 */
public abstract class BaseIndicatorController {
    /**
     * Null until initAnimation runs; setAnimationStatus returns early while it is null.
     */
    private List<Animator> mAnimators;

    /**
     * Weak, so the controller does not keep the view alive.
     */
    private WeakReference<View> mTarget;

    public enum AnimStatus {
        /**
         *开始
         */ START,
        /**
         *结束
         */ END,
        /**
         *取消
         */ CANCEL
    }

    public void initAnimation() {
        mAnimators = createAnimation();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();

    /**
     * @return int
     */
    public int getWidth() {
        return getTarget() == null ? 0 : getTarget().getWidth();
    }

    /**
     * @return int
     */
    public int getHeight() {
        return getTarget() == null ? 0 : getTarget().getHeight();
    }

    /**
     * @param view View
     */
    public void setTarget(View view) {
        mTarget = new WeakReference<View>(view);
    }

    /**
     * @return View
     */
    public View getTarget() {
        return mTarget == null ? null : mTarget.get();
    }

    /**
     * @param animStatus AnimStatus
     */
    public void setAnimationStatus(AnimStatus animStatus) {
        if (mAnimators == null) {
            return;
        }
        int size = mAnimators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = mAnimators.get(i);
            // Only stopped animators are started and only running ones are ended or cancelled, so
            // repeating the same status has no further effect.
            boolean started = animator.isRunning();
            switch (animStatus) {
                case START:
                    if (!started) {
                        animator.start();
                    }
                    break;
                case END:
                    if (started) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (started) {
                        animator.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void postInvalidate() {
        // Redraw requests are dropped when there is no view to receive them.
        if (getTarget() != null) {
            getTarget().postInvalidate();
        }
    }
}
