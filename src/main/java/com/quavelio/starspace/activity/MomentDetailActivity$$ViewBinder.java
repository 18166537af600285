/*
 * Binds the views of MomentDetailActivity's layout into the activity's fields and wires two click
 * handlers, for use by ButterKnife. Every lookup is required, so bind must run after the
 * activity's content view is set, or it throws. unbind clears the same eleven fields but leaves
 * the two click listeners on their views.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.EmojiColumn;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class MomentDetailActivity$$ViewBinder<T extends MomentDetailActivity> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // Each pair finds the view by id, failing with the quoted field name if it is absent, then
        // casts it to the field's type. Here the id (toolbar_voice) and the field name differ.
        view = finder.findRequiredView(source, R.id.toolbar_voice, "field 'tv_momemt_detail'");
        target.tv_momemt_detail = finder.castView(view, R.id.toolbar_voice, "field 'tv_momemt_detail'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.toolbar_title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.eswipe, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.eswipe, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.edit_column, "field 'mEmojiEditor'");
        target.mEmojiEditor = finder.castView(view, R.id.edit_column, "field 'mEmojiEditor'");
        view = finder.findRequiredView(source, R.id.book_at_bottom, "field 'mBottomLikeBtn'");
        target.mBottomLikeBtn = finder.castView(view, R.id.book_at_bottom, "field 'mBottomLikeBtn'");
        view = finder.findRequiredView(source, R.id.toolbar_frame, "field 'mToolbarFrame'");
        // No cast is needed because mToolbarFrame is declared as a plain View.
        target.mToolbarFrame = view;
        view = finder.findRequiredView(source, R.id.stub_error, "field 'mDelView'");
        target.mDelView = finder.castView(view, R.id.stub_error, "field 'mDelView'");
        view = finder.findRequiredView(source, R.id.fl_rootview, "field 'fl_rootview'");
        target.fl_rootview = finder.castView(view, R.id.fl_rootview, "field 'fl_rootview'");
        view = finder.findRequiredView(source, R.id.fl_parent_view, "field 'fl_parent_view'");
        target.fl_parent_view = finder.castView(view, R.id.fl_parent_view, "field 'fl_parent_view'");
        view = finder.findRequiredView(source, R.id.frame_content, "field 'frame_content'");
        target.frame_content = finder.castView(view, R.id.frame_content, "field 'frame_content'");
        view = finder.findRequiredView(source, R.id.eswipe_target, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.eswipe_target, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.btn_comment, "method 'onCommentClicked'");
        // Taps go through DebouncingOnClickListener, which ignores repeat clicks fired in quick
        // succession, before calling the no-argument onCommentClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.like_img, "method 'likeMoment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.likeMoment();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The click listeners set in bind stay attached to their
        // views.
        target.tv_momemt_detail = null;
        target.mTitleView = null;
        target.mSwipeLayout = null;
        target.mEmojiEditor = null;
        target.mBottomLikeBtn = null;
        target.mToolbarFrame = null;
        target.mDelView = null;
        target.fl_rootview = null;
        target.fl_parent_view = null;
        target.frame_content = null;
        target.mListView = null;
    }
}
