/*
 * Connects a fandom comment row's holder to its views and clicks. bind finds five required views
 * by id, stores them in the holder, and attaches click listeners to the avatar, the nickname and
 * the row container that call back into the holder. unbind clears only the five view fields; the
 * listeners stay on the views.
 */
package com.quavelio.starspace.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

/**
 * Binds one fandom comment row and routes its avatar, name and row clicks.
 */
public class FandomCommentsAdapter$ViewHolder$$ViewBinder<T extends FandomCommentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.portrait, "field 'portrait' and method 'onUserAvatarClick'");
        target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap runs onUserAvatarClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserAvatarClick();
            }
        });
        view = finder.findRequiredView(source, R.id.nickname, "field 'nickname' and method 'onUserNameClick'");
        target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserNameClick();
            }
        });
        view = finder.findRequiredView(source, R.id.time_rule, "field 'timeRuleView'");
        target.timeRuleView = finder.castView(view, R.id.time_rule, "field 'timeRuleView'");
        view = finder.findRequiredView(source, R.id.comment, "field 'tvComment'");
        target.tvComment = finder.castView(view, R.id.comment, "field 'tvComment'");
        view = finder.findRequiredView(source, R.id.star_mark, "field 'starMarkIc'");
        target.starMarkIc = finder.castView(view, R.id.star_mark, "field 'starMarkIc'");
        // comment_item is looked up only for its click and has no holder field, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.comment_item, "method 'onCommentClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.portrait = null;
        target.nickname = null;
        target.timeRuleView = null;
        target.tvComment = null;
        target.starMarkIc = null;
    }
}
