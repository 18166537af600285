/*
 * Binds the fans list fragment's three views into its fields. bind finds each id in source through
 * the Finder and casts it into the matching field; findRequiredView fails the bind if a view is
 * absent. unbind nulls the same three fields, so the fragment keeps no view references once its
 * layout is gone.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class StarFansListFm$$ViewBinder<T extends StarFansListFm> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fans_list, "field 'mFansList'");
    target.mFansList = finder.castView(view, R.id.fans_list, "field 'mFansList'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_view, "field 'mTitleView'");
  }

  @Override public void unbind(T target) {
    target.mFansList = null;
    target.mSwipeLayout = null;
    target.mTitleView = null;
  }
}
