/*
 * Connects StarNewsSocialFm's three view fields to the views in its inflated layout for
 * ButterKnife. bind looks up each id with findRequiredView, which fails when the view is absent,
 * then casts it to the field's type. unbind clears the same three fields so the fragment no longer
 * holds its views.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class StarNewsSocialFm$$ViewBinder<T extends StarNewsSocialFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.starnews_social_root_layout, "field 'emptyFrameLayout'");
    target.emptyFrameLayout = finder.castView(view, R.id.starnews_social_root_layout, "field 'emptyFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mSwipeLayout = null;
    target.mListView = null;
    target.emptyFrameLayout = null;
  }
}
