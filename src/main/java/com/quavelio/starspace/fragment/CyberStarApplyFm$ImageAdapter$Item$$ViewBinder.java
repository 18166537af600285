/*
 * Binds one image-grid row: it stores the image view and the delete button on the row's Item, and
 * sends their debounced clicks to onAddClick and onDelClick. unbind clears both fields.
 */
package com.quavelio.starspace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class CyberStarApplyFm$ImageAdapter$Item$$ViewBinder<T extends CyberStarApplyFm.ImageAdapter.Item> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_img, "field 'imgImg' and method 'onAddClick'");
        target.imgImg = finder.castView(view, R.id.img_img, "field 'imgImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAddClick();
            }
        });
        // The id is looked up inside the row layout passed as source, so it does not clash with
        // the fragment's own btn_del.
        view = finder.findRequiredView(source, R.id.btn_del, "field 'mDelBtn' and method 'onDelClick'");
        target.mDelBtn = finder.castView(view, R.id.btn_del, "field 'mDelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDelClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.imgImg = null;
        target.mDelBtn = null;
    }
}
