package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class StarHomeActivity$$ViewBinder<T extends StarHomeActivity> implements ViewBinder<T> {
  /**
   * Binds mEmptyView by its generated id; findRequiredView throws if the layout lacks it.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689795, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, 2131689795, "field 'mEmptyView'");
  }

  /**
   * Drops the view reference on unbind.
   */
  @Override public void unbind(T target) {
    target.mEmptyView = null;
  }
}
