/*
 * Looks up the swipe layout, its RecyclerView target and the root FrameLayout of a StarNewsMediaFm
 * view, and stores them in the fragment's bound fields. unbind nulls the same three fields.
 */
package com.quavelio.starspace.module.starnews.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class StarNewsMediaFm$$ViewBinder<T extends StarNewsMediaFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mSwipeLayout = (SwipeLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'"), R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mListView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'"), R.id.swipe_target, "field 'mListView'");
        // The root layout is kept as emptyFrameLayout, which is where the fragment later adds its
        // empty-state view.
        target.emptyFrameLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.starnews_media_root_layout, "field 'emptyFrameLayout'"), R.id.starnews_media_root_layout, "field 'emptyFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mSwipeLayout = null;
        target.mListView = null;
        target.emptyFrameLayout = null;
    }
}
