/*
 * Looks up the list, swipe layout, title and empty-view frame of a StarTopicFm layout and assigns
 * them to the fragment's fields. unbind nulls the same four fields, so the fragment keeps no views
 * after unbinding.
 */
package com.quavelio.starspace.fragment.fandom;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

/**
 * Binds the star's topic list, swipe layout, title and empty-view frame.
 */
public class StarTopicFm$$ViewBinder<T extends StarTopicFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing, so the layout must define all four ids;
        // castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.lv_single_fandom_topic, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_single_fandom_topic, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.title_star_topic, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title_star_topic, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyFrameLayout'");
        target.emptyFrameLayout = finder.castView(view, R.id.empty_view_container, "field 'emptyFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        // Done on unbind so the fragment holds no views from a destroyed layout.
        target.mListView = null;
        target.mSwipeLayout = null;
        target.mTitle = null;
        target.emptyFrameLayout = null;
    }
}
