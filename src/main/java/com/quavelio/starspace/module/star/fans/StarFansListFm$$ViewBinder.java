/*
 * Uses ButterKnife's Finder to bind StarFansListFm's list, swipe layout and title view fields to
 * views in the fragment layout by id. A missing id fails during bind, with the field named in the
 * message. unbind sets the three fields back to null.
 */
package com.quavelio.starspace.module.star.fans;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class StarFansListFm$$ViewBinder<T extends StarFansListFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mFansList = finder.castView((RecyclerView)finder.findRequiredView(source, R.id.swipe_target, "field 'mFansList'"), R.id.swipe_target, "field 'mFansList'");
        target.mSwipeLayout = finder.castView((SwipeLayout)finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'"), R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mTitleView = finder.castView((TitleView)finder.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'");
    }

    @Override
    public void unbind(T target) {
        target.mFansList = null;
        target.mSwipeLayout = null;
        target.mTitleView = null;
    }
}
