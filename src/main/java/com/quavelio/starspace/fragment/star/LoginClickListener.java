/*
 * Click handler for the login button: the debouncing base drops rapid repeat taps, and each
 * remaining click calls StarCardFm.login, which opens the login screen with the followed star ids.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginClickListener extends DebouncingOnClickListener {
    final StarCardFmViewBinder binder;
    final StarCardFm target;

    LoginClickListener(StarCardFmViewBinder binder, StarCardFm target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.login();
    }
}
