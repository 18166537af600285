/*
 * Connects the three view fields of UserFocusStarsFm to views in an inflated layout and later
 * releases them. bind finds each view by id through the finder, which reports the quoted field
 * name if the view is absent. It then casts the view into the matching target field.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class UserFocusStarsFm$$ViewBinder<T extends UserFocusStarsFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerGridView'");
    target.mRecyclerGridView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerGridView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.fl_followstars_root, "field 'emptyFrameLayout'");
    target.emptyFrameLayout = finder.castView(view, R.id.fl_followstars_root, "field 'emptyFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls the same three fields that bind set, so the target no longer holds these views.
    target.mRecyclerGridView = null;
    target.mSwipeLayout = null;
    target.emptyFrameLayout = null;
  }
}
