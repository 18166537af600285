/*
 * Binds four required views, the title, count text, star grid and empty view, to the activity's
 * fields by id. Each view is cast to its field's type, and binding fails if any is missing. unbind
 * nulls all four fields.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import com.quavelio.starspace.R;

public class StarSelectActivity$$ViewBinder<T extends StarSelectActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_view, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.count_txt, "field 'mCountTxt'");
    target.mCountTxt = finder.castView(view, R.id.count_txt, "field 'mCountTxt'");
    // The mStarGrid field is bound to the view with id lv.
    view = finder.findRequiredView(source, R.id.lv, "field 'mStarGrid'");
    target.mStarGrid = finder.castView(view, R.id.lv, "field 'mStarGrid'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mCountTxt = null;
    target.mStarGrid = null;
    target.mEmptyView = null;
  }
}
