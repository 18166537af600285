/*
 * Binds the title and empty views of MomentRedirectActivity from its layout into the activity's
 * fields, and clears them again on unbind.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import com.quavelio.starspace.R;

public class MomentRedirectActivity$$ViewBinder<T extends com.quavelio.starspace.activity.MomentRedirectActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name goes into its
    // message.
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_view, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views.
    target.mTitleView = null;
    target.mEmptyView = null;
  }
}
