package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class StarSelectActivity$$ViewBinder<T extends StarSelectActivity> implements ViewBinder<T> {
  /**
   * Each field is bound by its generated id; the field name in quotes appears in the error when a
   * view is missing.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689604, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, 2131689604, "field 'mTitleView'");
    view = finder.findRequiredView(source, 2131689828, "field 'mCountTxt'");
    target.mCountTxt = finder.castView(view, 2131689828, "field 'mCountTxt'");
    view = finder.findRequiredView(source, 2131689492, "field 'mStarGrid'");
    target.mStarGrid = finder.castView(view, 2131689492, "field 'mStarGrid'");
    view = finder.findRequiredView(source, 2131689795, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, 2131689795, "field 'mEmptyView'");
  }

  /**
   * Nulls all four fields so the views are no longer held after unbind.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mCountTxt = null;
    target.mStarGrid = null;
    target.mEmptyView = null;
  }
}
