/*
 * Binds the views of one comment row to StarSNSCommentAdapter's ViewHolder for ButterKnife and
 * wires the row's click targets to holder methods. bind finds six required views by id and casts
 * each to its field type. It attaches debouncing click listeners to the portrait, the nickname and
 * the ll_comment container. unbind nulls the six fields.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class StarSNSCommentAdapter$ViewHolder$$ViewBinder<T extends StarSNSCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait' and method 'onUserAvatarClick'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    // DebouncingOnClickListener ignores further clicks that arrive before the main thread has
    // handled the first one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAvatarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname' and method 'onUserNameClick'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_plate, "field 'mUserPlateView'");
    target.mUserPlateView = finder.castView(view, R.id.user_plate, "field 'mUserPlateView'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'timeRuleView'");
    target.timeRuleView = finder.castView(view, R.id.tv_time, "field 'timeRuleView'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.star_mark_ic, "field 'starMarkIc'");
    target.starMarkIc = finder.castView(view, R.id.star_mark_ic, "field 'starMarkIc'");
    // ll_comment is looked up only for its click listener and has no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'onCommentClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.portrait = null;
    target.nickname = null;
    target.mUserPlateView = null;
    target.timeRuleView = null;
    target.tvComment = null;
    target.starMarkIc = null;
  }
}
