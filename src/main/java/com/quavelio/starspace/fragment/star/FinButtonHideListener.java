/*
 * Completes the fade-out of the fragment's finish button that hideFinButton starts.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;
import android.view.animation.Animation;

class FinButtonHideListener implements Animation.AnimationListener {
    final StarCardFm fragment;

    FinButtonHideListener(StarCardFm fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the animation and then forcing alpha 0 and GONE leaves the button out of layout
        // and touch handling once the fade ends, not merely transparent.
        this.fragment.mFinFoBtn.clearAnimation();
        this.fragment.mFinFoBtn.setAlpha(0f);
        this.fragment.mFinFoBtn.setVisibility(View.GONE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
