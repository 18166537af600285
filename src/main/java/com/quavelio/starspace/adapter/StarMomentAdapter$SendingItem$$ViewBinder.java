/*
 * Extends the row binding for StarMomentAdapter.SendingItem. The base binding runs first, then the
 * progress bar is bound and the delete and option buttons get fresh click listeners.
 */
package com.quavelio.starspace.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class StarMomentAdapter$SendingItem$$ViewBinder<T extends StarMomentAdapter.SendingItem>
        extends StarMomentAdapter$Item$$ViewBinder<T> {

    public StarMomentAdapter$SendingItem$$ViewBinder() {

    }

    @Override
    public void bind(ButterKnife.Finder finder, final T item, Object source) {
        super.bind(finder, item, source);
        item.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.moment_progressbar, "field 'mProgressBar'"), R.id.moment_progressbar, "field 'mProgressBar'");
        // setOnClickListener replaces the listener the base binding put on this view. Both
        // listeners call del on the same item, so the SendingItem override runs either way.
        View view = finder.findRequiredView(source, R.id.btn_moment_del, "method 'del'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                item.del();
            }
        });
        view = finder.findRequiredView(source, R.id.option_btn, "method 'showMoreOption'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                item.showMoreOption();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Base fields are cleared first, then the one field this subclass adds.
        target.mProgressBar = null;
    }
}
