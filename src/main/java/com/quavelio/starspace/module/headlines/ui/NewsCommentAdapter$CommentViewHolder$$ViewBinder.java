/*
 * Connects a comment row holder to its layout. bind looks up each required view by id in source,
 * stores it in the matching holder field, and attaches debounced click listeners that call the
 * holder's handler methods. unbind clears the stored fields again.
 */
package com.quavelio.starspace.module.headlines.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class NewsCommentAdapter$CommentViewHolder$$ViewBinder<T extends NewsCommentAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so the row layout
    // must declare every id looked up here.
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait' and method 'onUserAvatarClick'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls the handler once.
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
    // ll_comment only receives a click listener; no field keeps a reference to it.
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
