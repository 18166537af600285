/*
 * Butter Knife binder that connects BlacklistFm's layout to its fields. bind looks up three
 * required views by id, casts them into the fragment's fields, and hangs a debounced click handler
 * on the title-bar back button that calls onBack. unbind nulls only those three fields.
 */
package com.quavelio.starspace.module.user.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class BlacklistFm$$ViewBinder<T extends BlacklistFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.fl_activity_blacklist, "field 'fl_activity_blacklist'");
        target.fl_activity_blacklist = finder.castView(view, R.id.fl_activity_blacklist, "field 'fl_activity_blacklist'");
        // The back button is looked up only to attach its listener and is never stored; the
        // listener captures target.
        view = finder.findRequiredView(source, R.id.btn_title_bar_left, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After these fields are nulled, BlacklistFm's request callbacks find mSwipeLayout null
        // and return early instead of touching views that no longer exist.
        target.mSwipeLayout = null;
        target.mRecyclerView = null;
        target.fl_activity_blacklist = null;
    }
}
