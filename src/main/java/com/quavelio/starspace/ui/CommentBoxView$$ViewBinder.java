/*
 * Fills CommentBoxView's six annotated fields from its layout via ButterKnife. Each id is looked
 * up as a required view and cast to the field's declared type, such as LikeView for tvLike. unbind
 * sets the same six fields back to null. A missing id makes bind fail with a message naming the
 * field, so init stops before it sets visibility and listeners.
 */
package com.quavelio.starspace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class CommentBoxView$$ViewBinder<T extends CommentBoxView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Ids are looked up inside source, the view passed to ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.comment_box_tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.comment_box_tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.comment_box_comment_ll, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.comment_box_comment_ll, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.comment_box_comments, "field 'comments'");
    target.comments = finder.castView(view, R.id.comment_box_comments, "field 'comments'");
    view = finder.findRequiredView(source, R.id.comment_box_tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.comment_box_tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.comment_box_btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.comment_box_btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.comment_box_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.comment_box_root, "field 'rootLayout'");
  }

  /**
   * Must clear the same fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.tvComment = null;
    target.commentLayout = null;
    target.comments = null;
    target.tvLike = null;
    target.btnShare = null;
    target.rootLayout = null;
  }
}
