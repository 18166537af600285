/*
 * Click handler for the finish button: ButterKnife's debouncing base drops rapid repeat taps, and
 * each remaining click calls completeFo on the card-swiping fragment.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CompleteFoClickListener extends DebouncingOnClickListener {
    final StarCardFmViewBinder binder;
    final StarCardFm target;

    CompleteFoClickListener(StarCardFmViewBinder binder, StarCardFm target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.completeFo();
    }
}
