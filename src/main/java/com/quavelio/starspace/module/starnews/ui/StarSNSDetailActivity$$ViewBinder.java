/*
 * Binds the detail screen's views to the activity's fields by resource id and wires the title
 * bar's left button to onBack. bind looks up each view as required and casts it to the field's
 * type, and unbind clears the same seven fields. bind must run before the activity touches any
 * bound field, and after unbind those fields are null.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.CommentBoxView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class StarSNSDetailActivity$$ViewBinder<T extends StarSNSDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message if the layout lacks
        // this id, so every id used here must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
        target.mTitleView = (TitleView) finder.castView(view, R.id.title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = (SwipeLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.swipe_target, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.emoji_editor, "field 'mEmojiEditor'");
        target.mEmojiEditor = (EmojiColumn) finder.castView(view, R.id.emoji_editor, "field 'mEmojiEditor'");
        view = finder.findRequiredView(source, R.id.empty_detail_fl, "field 'mEmptyLayout'");
        target.mEmptyLayout = (FrameLayout) finder.castView(view, R.id.empty_detail_fl, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.content_detail_ll, "field 'mContentLayout'");
        target.mContentLayout = (LinearLayout) finder.castView(view, R.id.content_detail_ll, "field 'mContentLayout'");
        view = finder.findRequiredView(source, R.id.id_comment_box_sns, "field 'commentBoxView'");
        target.commentBoxView = (CommentBoxView) finder.castView(view, R.id.id_comment_box_sns, "field 'commentBoxView'");
        // The back button is not stored in a field; it only gets a debouncing click listener, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_title_bar_left, "method 'onBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onBack();
                    }
                });
    }

    @Override public void unbind(T target) {
        target.mTitleView = null;
        target.mSwipeLayout = null;
        target.mListView = null;
        target.mEmojiEditor = null;
        target.mEmptyLayout = null;
        target.mContentLayout = null;
        target.commentBoxView = null;
    }
}
