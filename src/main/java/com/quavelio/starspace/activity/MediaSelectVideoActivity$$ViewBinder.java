/*
 * Fills the activity's title and gridview fields from the view tree on bind and nulls them on
 * unbind, using each view's id.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

/**
 * Binds the title bar and the video grid.
 */
public class MediaSelectVideoActivity$$ViewBinder<T extends MediaSelectVideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing; the field text only names it in that
        // error.
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title_media_video, "field 'title'"), R.id.title_media_video, "field 'title'");
        target.gridview = finder.castView((View) finder.findRequiredView(source, R.id.gridview_media_video, "field 'gridview'"), R.id.gridview_media_video, "field 'gridview'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the activity holding views after unbind.
        target.title = null;
        target.gridview = null;
    }
}
