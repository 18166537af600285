/*
 * Binds three views from the inflated layout of StarMomentFm into its fields (the title bar, the
 * swipe container and the list), and clears those fields again on unbind.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;
import com.quavelio.starspace.R;

public class StarMomentFm$$ViewBinder<T extends StarMomentFm> implements ViewBinder<T> {
  /**
   * Each required lookup fails with the quoted field description if the id is absent from source,
   * and castView converts the found view to the field's declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_view, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
  }

  /**
   * Reverses bind by dropping all three view references, so any read of these fields afterwards
   * gets null.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mSwipeLayout = null;
    target.mListView = null;
  }
}
