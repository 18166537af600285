/*
 * Binds the required view with id empty_view to mEmptyView and fails if the layout lacks it;
 * unbind clears the field so the activity lets go of the view.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import com.quavelio.starspace.R;

public class StarHomeActivity$$ViewBinder<T extends StarHomeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.mEmptyView = null;
  }
}
