/*
 * Connects NewsDetailActivity's layout views to its fields and makes the title bar's left button
 * call onBack. bind looks up each id in source through the finder, which both requires the view
 * and checks its type, then stores it on target. unbind clears the same seven fields so the
 * activity no longer holds the views. bind must run before any of these fields is read, and they
 * are null after unbind.
 */
package com.quavelio.starspace.module.headlines.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.CommentBoxView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// Each lookup passes a field description, so a missing view or a view of the wrong type is
		// reported by name; findRequiredView fails instead of returning null.
		target.titleView = (TitleView) finder.castView((View) finder.findRequiredView(source, R.id.news_detail_title, "field 'titleView'"), R.id.news_detail_title, "field 'titleView'");
		target.mSwipeLayout = (SwipeLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'"), R.id.swipe_layout, "field 'mSwipeLayout'");
		target.mListView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'"), R.id.swipe_target, "field 'mListView'");
		target.commentBoxView = (CommentBoxView) finder.castView((View) finder.findRequiredView(source, R.id.news_comment_box, "field 'commentBoxView'"), R.id.news_comment_box, "field 'commentBoxView'");
		target.mEmojiEditor = (EmojiColumn) finder.castView((View) finder.findRequiredView(source, R.id.emoji_editor, "field 'mEmojiEditor'"), R.id.emoji_editor, "field 'mEmojiEditor'");
		target.mEmptyLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_detail_fl, "field 'mEmptyLayout'"), R.id.empty_detail_fl, "field 'mEmptyLayout'");
		target.mContentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.news_content_detail_ll, "field 'mContentLayout'"), R.id.news_content_detail_ll, "field 'mContentLayout'");
		((View) finder.findRequiredView(source, R.id.btn_title_bar_left, "method 'onBack'"))
				.setOnClickListener(new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						// DebouncingOnClickListener suppresses repeated clicks in quick succession
						// before delegating to onBack.
						target.onBack();
					}
				});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared; the click listener set in bind stays on the button.
		target.titleView = null;
		target.mSwipeLayout = null;
		target.mListView = null;
		target.commentBoxView = null;
		target.mEmojiEditor = null;
		target.mEmptyLayout = null;
		target.mContentLayout = null;
	}
}
