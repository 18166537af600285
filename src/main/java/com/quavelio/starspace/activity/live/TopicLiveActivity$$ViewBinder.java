/*
 * Fills the seven view fields of TopicLiveActivity from the inflated layout during
 * ButterKnife.bind and nulls them on unbind. Each lookup uses findRequiredView, so a missing id
 * makes binding fail with the quoted field name instead of leaving a field null. Three of the
 * views, empty_img, empty_tv and empty_layout, form the layout's own empty placeholder, which is
 * separate from the CommonEmptyView the activity adds at runtime into the bound root FrameLayout.
 */
package com.quavelio.starspace.activity.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class TopicLiveActivity$$ViewBinder<T extends com.quavelio.starspace.activity.live.TopicLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.topic_live_title, "field 'topicLiveTitle'");
    target.topicLiveTitle = (TitleView) finder.castView(view, R.id.topic_live_title, "field 'topicLiveTitle'");
    // swipe_target is the id of the list inside the swipe layout. TopicActivity binds its grid
    // under the same id.
    view = (View) finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = (View) finder.findRequiredView(source, R.id.empty_img, "field 'emptyImg'");
    target.emptyImg = (ImageView) finder.castView(view, R.id.empty_img, "field 'emptyImg'");
    view = (View) finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'");
    target.emptyTv = (TextView) finder.castView(view, R.id.empty_tv, "field 'emptyTv'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (FrameLayout) finder.castView(view, R.id.root, "field 'root'");
  }

  @Override
  public void unbind(T target) {
    // Afterwards every field is null, including root, which holds the empty view added at runtime.
    target.topicLiveTitle = null;
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
    target.emptyImg = null;
    target.emptyTv = null;
    target.emptyLayout = null;
    target.root = null;
  }
}
