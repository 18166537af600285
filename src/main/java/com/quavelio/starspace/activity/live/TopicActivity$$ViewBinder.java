/*
 * Copies the four views TopicActivity uses from the inflated layout into its fields when
 * ButterKnife.bind runs, and clears them again on unbind. Each lookup goes through
 * findRequiredView, which in ButterKnife fails with an exception naming the quoted field if the id
 * is absent.
 */
package com.quavelio.starspace.activity.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

/**
 * The type bound T lets this binder serve TopicActivity or any subclass of it.
 */
public class TopicActivity$$ViewBinder<T extends com.quavelio.starspace.activity.live.TopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = (View) finder.findRequiredView(source, R.id.swipe_target, "field 'topicRecycler'");
    target.topicRecycler = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'topicRecycler'");
    view = (View) finder.findRequiredView(source, R.id.topic_title, "field 'topicTitle'");
    target.topicTitle = (TitleView) finder.castView(view, R.id.topic_title, "field 'topicTitle'");
    view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = (CommonEmptyView) finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    // After this the fields are null, so a late callback must not touch them; TopicActivity guards
    // with isFinishingOrDestroyed.
    target.mSwipeLayout = null;
    target.topicRecycler = null;
    target.topicTitle = null;
    target.mEmptyView = null;
  }
}
