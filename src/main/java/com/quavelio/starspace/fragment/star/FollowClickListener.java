/*
 * Click handler for a card's follow button: the debouncing base drops rapid repeat taps, and each
 * remaining click calls StarCard.follow to toggle the follow state.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FollowClickListener extends DebouncingOnClickListener {
    final StarCardViewBinder binder;
    final StarCard card;

    FollowClickListener(StarCardViewBinder binder, StarCard card) {
        this.binder = binder;
        this.card = card;
    }

    @Override
    public void doClick(View view) {
        this.card.follow();
    }
}
