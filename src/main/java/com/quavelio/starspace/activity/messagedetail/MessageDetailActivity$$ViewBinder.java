/*
 * Attaches the message list, container, swipe layout and title views of a MessageDetailActivity to
 * its fields by view id, and clears those fields again on unbind.
 */
package com.quavelio.starspace.activity.messagedetail;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent from source, so all four views must
   * exist in the layout; the list field is filled from the swipe_target id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv_new_comment'");
    target.lv_new_comment = finder.castView(view, R.id.swipe_target, "field 'lv_new_comment'");
    view = finder.findRequiredView(source, R.id.fl_activity_new_comment, "field 'fl_activity_new_comment'");
    target.fl_activity_new_comment = finder.castView(view, R.id.fl_activity_new_comment, "field 'fl_activity_new_comment'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.title_message, "field 'title_message'");
    target.title_message = finder.castView(view, R.id.title_message, "field 'title_message'");
  }

  @Override public void unbind(T target) {
    target.lv_new_comment = null;
    target.fl_activity_new_comment = null;
    target.mSwipeLayout = null;
    target.title_message = null;
  }
}
