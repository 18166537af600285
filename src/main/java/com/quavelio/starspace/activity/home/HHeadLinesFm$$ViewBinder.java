/*
 * Binds HHeadLinesFm's title_view and headlineVp fields to the views with ids title_view and
 * headline_vp found in the given source, using findRequiredView so a missing view fails the bind.
 * unbind nulls both fields so the fragment stops holding the views.
 */
package com.quavelio.starspace.activity.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class HHeadLinesFm$$ViewBinder<T extends HHeadLinesFm> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_view, "field 'title_view'");
        target.title_view = finder.castView(view, R.id.title_view, "field 'title_view'");
        view = finder.findRequiredView(source, R.id.headline_vp, "field 'headlineVp'");
        target.headlineVp = finder.castView(view, R.id.headline_vp, "field 'headlineVp'");
    }

    @Override public void unbind(T target) {
        target.title_view = null;
        target.headlineVp = null;
    }
}
