/*
 * Looks up the four views of the questions tab in an inflated layout and assigns them to the
 * LAskFm fields that bind and unbind share. unbind clears those fields again when ButterKnife
 * unbinds.
 */
package com.quavelio.starspace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class LAskFm$$ViewBinder<T extends LAskFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView fails with an exception when the id is missing from the
        // layout, so fm_live_ask must contain all four ids.
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.emojiColumn, "field 'emojiColumn'");
        target.emojiColumn = finder.castView(view, R.id.emojiColumn, "field 'emojiColumn'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the fields so the fragment holds no views after they are torn down.
        target.root = null;
        target.mSwipeLayout = null;
        target.mListView = null;
        target.emojiColumn = null;
    }
}
