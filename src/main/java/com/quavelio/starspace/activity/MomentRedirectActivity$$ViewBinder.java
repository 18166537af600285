package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Binds the title and empty views by resource id. findRequiredView makes binding fail if either
 * view is missing. unbind clears both fields.
 */
public class MomentRedirectActivity$$ViewBinder<T extends com.quavelio.starspace.activity.MomentRedirectActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689604, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, 2131689604, "field 'mTitleView'");
    view = finder.findRequiredView(source, 2131689795, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, 2131689795, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleView = null;
    target.mEmptyView = null;
  }
}
