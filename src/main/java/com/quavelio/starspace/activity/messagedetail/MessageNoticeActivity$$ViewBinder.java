/*
 * Wires a MessageNoticeActivity to its layout: six views are stored into fields, and four rows get
 * click handlers that call the activity's newFans, newLikes, newComments and newSystemMessages
 * methods. unbind clears only the stored fields.
 */
package com.quavelio.starspace.activity.messagedetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class MessageNoticeActivity$$ViewBinder<T extends MessageNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_title, "field 'setting_title'");
    target.setting_title = finder.castView(view, R.id.setting_title, "field 'setting_title'");
    // The fans row is both kept in a field and given a click handler, so one lookup serves both
    // uses and the message text names each of them.
    view = finder.findRequiredView(source, R.id.rl_fragment_tab_mine_message_myfans, "field 'fans' and method 'newFans'");
    target.fans = finder.castView(view, R.id.rl_fragment_tab_mine_message_myfans, "field 'fans'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first, so a quick double tap starts the next screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.newFans(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.num_newfans, "field 'num_newfans'");
    target.num_newfans = finder.castView(view, R.id.num_newfans, "field 'num_newfans'");
    view = finder.findRequiredView(source, R.id.num_newPraise, "field 'num_newPraise'");
    target.num_newPraise = finder.castView(view, R.id.num_newPraise, "field 'num_newPraise'");
    view = finder.findRequiredView(source, R.id.num_newcomments, "field 'num_newcomments'");
    target.num_newcomments = finder.castView(view, R.id.num_newcomments, "field 'num_newcomments'");
    view = finder.findRequiredView(source, R.id.num_newsysmsg, "field 'num_newsysmsg'");
    target.num_newsysmsg = finder.castView(view, R.id.num_newsysmsg, "field 'num_newsysmsg'");
    // The likes, comments and system-message rows are looked up only to attach handlers; no field
    // holds them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_fragment_tab_mine_message_likesNum, "method 'newLikes'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.newLikes(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fragment_tab_mine_message_comments, "method 'newComments'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.newComments(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fragment_tab_mine_message_systemmessage, "method 'newSystemMessages'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.newSystemMessages(clicked);
        }
      });
  }

  /**
   * Nulls the fields so the activity no longer holds the views; the click listeners set in bind
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.setting_title = null;
    target.fans = null;
    target.num_newfans = null;
    target.num_newPraise = null;
    target.num_newcomments = null;
    target.num_newsysmsg = null;
  }
}
