/*
 * Looks up the four views of the user-topic screen by resource id and assigns them to the matching
 * activity fields, with each lookup carrying the field name so ButterKnife can report a missing
 * required view. unbind clears the same four fields, so the activity no longer refers to those
 * views afterwards.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class UserTopicActivity$$ViewBinder<T extends UserTopicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.userTopicSwipeLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.userTopicSwipeLayout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.empty_frame, "field 'emptyFrameLayout'");
        target.emptyFrameLayout = finder.castView(view, R.id.empty_frame, "field 'emptyFrameLayout'");
        view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.mTitleView, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mTitleView, "field 'mTitle'");
    }

    /**
     * Nulls exactly the fields bind set, keeping the two methods in step when a binding is added
     * or removed.
     */
    @Override
    public void unbind(T target) {
        target.mSwipeLayout = null;
        target.emptyFrameLayout = null;
        target.mListView = null;
        target.mTitle = null;
    }
}
