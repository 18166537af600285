/*
 * Completes the fade-in started by showFinButton, which has already made the button visible.
 */
package com.quavelio.starspace.fragment.star;

import android.view.animation.Animation;

class FinButtonShowListener implements Animation.AnimationListener {
    final StarCardFm fragment;

    FinButtonShowListener(StarCardFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Alpha must be set back to 1 here because a finished fade-out left the view's own alpha
        // at 0.
        this.fragment.mFinFoBtn.clearAnimation();
        this.fragment.mFinFoBtn.setAlpha(1f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
