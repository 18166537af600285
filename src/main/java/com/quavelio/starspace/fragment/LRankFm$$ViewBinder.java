/*
 * Connects LRankFm's three view fields to views in the inflated layout by id, and clears them
 * again. bind looks each view up with findRequiredView, which fails with the quoted field name
 * when an id is missing, then converts it with castView; unbind sets every field back to null.
 */
package com.quavelio.starspace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class LRankFm$$ViewBinder<T extends LRankFm> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    // The field name and the id differ here (mListView is bound to swipe_target), so a rename must
    // change both sides.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.imgLike, "field 'imgLike'");
    target.imgLike = finder.castView(view, R.id.imgLike, "field 'imgLike'");
  }

  @Override public void unbind(T target) {
    target.mSwipeLayout = null;
    target.mListView = null;
    target.imgLike = null;
  }
}
