/*
 * Finds the star grid, its empty-view frame and the swipe layout of a UserStarsFm by id and stores
 * them in its fields. unbind nulls the same three fields.
 */
package com.quavelio.starspace.fragment.user;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

/**
 * Binds the star grid, its empty-view frame and the swipe layout.
 */
public class UserStarsFm$$ViewBinder<T extends UserStarsFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field names differ from the ids (gv_user_center_stars goes into mGridView). castView
        // fails at bind time if the view's class does not fit the field's type.
        view = finder.findRequiredView(source, R.id.gv_user_center_stars, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.gv_user_center_stars, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.fl_empty_user_star, "field 'emptyFrameLayout'");
        target.emptyFrameLayout = finder.castView(view, R.id.fl_empty_user_star, "field 'emptyFrameLayout'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mGridView = null;
        target.emptyFrameLayout = null;
        target.mSwipeLayout = null;
    }
}
