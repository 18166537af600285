/*
 * Copies views from the inflated layout into the activity's fields and attaches click handlers for
 * the more and back buttons. unbind clears the view fields again. Each lookup names the field or
 * method it serves, and ButterKnife puts that text in its error when a required view is missing.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quavelio.starspace.R;

public class TopicDetailActivity$$ViewBinder<T extends com.quavelio.starspace.activity.TopicDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.emoji_editor, "field 'mEmojiEditor'");
    target.mEmojiEditor = finder.castView(view, R.id.emoji_editor, "field 'mEmojiEditor'");
    // The more button is stored in imgMore and also wired to onMore, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.more, "field 'imgMore' and method 'onMore'");
    target.imgMore = finder.castView(view, R.id.more, "field 'imgMore'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onMore();
      }
    });
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.view_content, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.view_content, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBack();
      }
    });
  }

  /**
   * Only the six view fields are nulled. The click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mSwipeLayout = null;
    target.mListView = null;
    target.mEmojiEditor = null;
    target.imgMore = null;
    target.mEmptyLayout = null;
    target.mContentLayout = null;
  }
}
