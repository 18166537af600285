/*
 * Wires a FandomCommentsAdapter.ViewHolder to its row view. Each field is looked up by id, cast to
 * its declared type and stored on the target. Three of the views also get click handlers that call
 * the holder's methods: the avatar and nickname carry both a field and a handler, while ll_comment
 * is looked up only to attach onCommentClick. unbind clears the fields but leaves the click
 * listeners on the views.
 */
package com.quavelio.starspace.module.fandom.ui.adpter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class FandomCommentsAdapter$ViewHolder$$ViewBinder<T extends FandomCommentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field and method, if the layout has no such id, so every
    // id here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait' and method 'onUserAvatarClick'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    // DebouncingOnClickListener ignores further clicks until a re-enable step posted to the main
    // thread has run, so repeated clicks inside that window trigger the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserAvatarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname' and method 'onUserNameClick'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
    view = finder.findRequiredView(source, R.id.ll_comment, "method 'onCommentClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the listeners set in bind stay on the views and keep a
   * reference to the target.
   */
  @Override public void unbind(T target) {
    target.portrait = null;
    target.nickname = null;
    target.mUserPlateView = null;
    target.timeRuleView = null;
    target.tvComment = null;
    target.starMarkIc = null;
  }
}
