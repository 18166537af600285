/*
 * Connects a blacklist row's holder fields to the views of its row. bind looks up four required
 * views by id and casts each one into the holder. unbind sets the same four fields back to null,
 * so the holder keeps no views. bind has to run before any of the holder's fields are read.
 */
package com.quavelio.starspace.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

/**
 * Binds one blacklist row.
 */
public class BlacklistAdapter$ItemHolder$$ViewBinder<T extends BlacklistAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is missing from the row,
        // and the quoted text names the field in that failure message.
        view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
        target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
        view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
        target.itemTitle = finder.castView(view, R.id.item_title, "field 'itemTitle'");
        view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.operate, "field 'tvOperate'");
        target.tvOperate = finder.castView(view, R.id.operate, "field 'tvOperate'");
    }

    @Override
    public void unbind(T target) {
        target.portrait = null;
        target.itemTitle = null;
        target.nickname = null;
        target.tvOperate = null;
    }
}
