package com.quavelio.starspace.fragment.star;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class StarMomentFm$$ViewBinder<T extends StarMomentFm> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is not in the layout.
    view = finder.findRequiredView(source, 2131689604, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, 2131689604, "field 'mTitleView'");
    view = finder.findRequiredView(source, 2131689699, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, 2131689699, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, 2131689492, "field 'mListView'");
    target.mListView = finder.castView(view, 2131689492, "field 'mListView'");
  }

  /**
   * Clearing the fields drops the fragment's references to the views.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mSwipeLayout = null;
    target.mListView = null;
  }
}
