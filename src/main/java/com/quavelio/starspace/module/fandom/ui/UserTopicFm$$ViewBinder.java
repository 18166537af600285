/*
 * Wires UserTopicFm to its layout. bind looks up each of the three required views by id in source
 * and casts it into the matching target field, and unbind nulls those same fields so the fragment
 * stops holding its views.
 */
package com.quavelio.starspace.module.fandom.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class UserTopicFm$$ViewBinder<T extends UserTopicFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView rejects an id that is missing from the layout, and the quoted field name is
    // used in its error message.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.fl_user_topic_root, "field 'emptyFrameLayout'");
    target.emptyFrameLayout = finder.castView(view, R.id.fl_user_topic_root, "field 'emptyFrameLayout'"
    );
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mSwipeLayout = null;
    target.emptyFrameLayout = null;
  }
}
