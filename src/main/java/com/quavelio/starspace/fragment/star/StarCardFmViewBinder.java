/*
 * Binds StarCardFm's annotated views. bind looks up each required view in the source by id and
 * casts it into its field. It attaches debounced click listeners that send fin_fo_btn taps to
 * completeFo and login_btn taps to login. unbind nulls all three fields, so the fragment no longer
 * holds the views.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.andtinder.view.CardContainer;
import com.quavelio.starspace.R;

public class StarCardFmViewBinder<T extends StarCardFm> implements ViewBinder<T> {
    @Override // butterknife.ButterKnife.ViewBinder
    public void bind(Finder finder, T target, Object source) {
        target.mStarCardContainer = (CardContainer) finder.castView((View) finder.findRequiredView(source, R.id.star_card_container, "field 'mStarCardContainer'"), R.id.star_card_container, "field 'mStarCardContainer'");
        // One lookup serves both purposes: the same view object is cast into the field and given
        // the listener.
        View view = (View) finder.findRequiredView(source, R.id.fin_fo_btn, "field 'mFinFoBtn' and method 'completeFo'");
        target.mFinFoBtn = (ImageView) finder.castView(view, R.id.fin_fo_btn, "field 'mFinFoBtn'");
        view.setOnClickListener(new CompleteFoClickListener(this, target));
        View loginView = (View) finder.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'login'");
        target.mLoginBtn = (TextView) finder.castView(loginView, R.id.login_btn, "field 'mLoginBtn'");
        loginView.setOnClickListener(new LoginClickListener(this, target));
    }

    @Override // butterknife.ButterKnife.ViewBinder
    public void unbind(T target) {
        target.mStarCardContainer = null;
        target.mFinFoBtn = null;
        target.mLoginBtn = null;
    }
}
