/*
 * Click handler for a card's avatar image: the debouncing base drops rapid repeat taps, and each
 * remaining click forwards to StarCard.enterMainPage, whose body is empty.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EnterMainPageClickListener extends DebouncingOnClickListener {
    final StarCardViewBinder binder;
    final StarCard card;

    EnterMainPageClickListener(StarCardViewBinder binder, StarCard card) {
        this.binder = binder;
        this.card = card;
    }

    @Override
    public void doClick(View view) {
        this.card.enterMainPage();
    }
}
