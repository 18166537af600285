/*
 * Finds each required view of an LCommentFm by its resource id, casts it to the type of the
 * matching field and stores it on the target. unbind clears the same eight fields again so the
 * fragment no longer holds its views. The quoted field name passed with each lookup is the text
 * the finder uses when it reports a missing or mistyped view.
 */
package com.quavelio.starspace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class LCommentFm$$ViewBinder<T extends LCommentFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each findRequiredView runs before its castView, so
        // a missing id stops binding before that field is assigned.
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.msg_tip, "field 'msg_tip'");
        target.msg_tip = finder.castView(view, R.id.msg_tip, "field 'msg_tip'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
        target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
        view = finder.findRequiredView(source, R.id.msg_content, "field 'msg_content'");
        target.msg_content = finder.castView(view, R.id.msg_content, "field 'msg_content'");
        view = finder.findRequiredView(source, R.id.imgLike, "field 'imgLike'");
        target.imgLike = finder.castView(view, R.id.imgLike, "field 'imgLike'");
        view = finder.findRequiredView(source, R.id.emojiColumn, "field 'emojiColumn'");
        target.emojiColumn = finder.castView(view, R.id.emojiColumn, "field 'emojiColumn'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields set in bind; code that touches these views after unbind has to
        // null-check them, as hideEmoji and synchNewMsg do.
        target.root = null;
        target.mSwipeLayout = null;
        target.mListView = null;
        target.msg_tip = null;
        target.tv_nickname = null;
        target.msg_content = null;
        target.imgLike = null;
        target.emojiColumn = null;
    }
}
