/*
 * Binds MediaSelectCoverActivity's three view fields and routes clicks on the large cover image to
 * its select method. Each view is fetched by id as required and cast to the field type, and unbind
 * nulls the fields.
 */
package com.quavelio.starspace.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class MediaSelectCoverActivity$$ViewBinder<T extends MediaSelectCoverActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_media_video_cover, "field 'iv_detail' and method 'select'");
        target.iv_detail = finder.castView(view, R.id.iv_media_video_cover, "field 'iv_detail'");
        // The debouncing listener guards against repeated clicks in quick succession, so a fast
        // double tap does not call select twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.select(v);
            }
        });
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.rv_media_video_cover, "field 'recyclerView'"), R.id.rv_media_video_cover, "field 'recyclerView'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.tv_media_cover, "field 'title'"), R.id.tv_media_cover, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener set in bind stays on the view.
        target.iv_detail = null;
        target.recyclerView = null;
        target.title = null;
    }
}
