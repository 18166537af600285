/*
 * Wires the blacklist fragment to its layout. bind looks up each required view by id, casts it
 * into the matching target field, and routes back-icon clicks to onBack. unbind nulls those three
 * fields, so the fragment stops holding views after its view is gone.
 */
package com.quavelio.starspace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class BlacklistFm$$ViewBinder<T extends com.quavelio.starspace.fragment.BlacklistFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSwipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.mSwipeLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fl_activity_blacklist, "field 'fl_activity_blacklist'");
    target.fl_activity_blacklist = finder.castView(view, R.id.fl_activity_blacklist, "field 'fl_activity_blacklist'");
    // The back icon is looked up only to attach a click listener, so no field keeps it and unbind
    // has nothing to clear for it. The debouncing listener guards against rapid duplicate taps
    // reaching onBack.
    view = finder.findRequiredView(source, R.id.iv_back_left, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSwipeLayout = null;
    target.mRecyclerView = null;
    target.fl_activity_blacklist = null;
  }
}
