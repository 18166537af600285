/*
 * Binds the activity's views by id and wires the bag button's click, then drops those references
 * on unbind. bind finds each required view in source, casts it to the type of the matching target
 * field, and for btn_bag also sets a click listener that calls openBag. unbind nulls the same five
 * fields that bind sets.
 */
package com.quavelio.starspace.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;
import com.quavelio.starspace.ui.TitleView;

public class StarLiveListActivity$$ViewBinder<T extends StarLiveListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error that findRequiredView raises when
        // the id is missing from source.
        view = finder.findRequiredView(source, R.id.title_view, "field 'title_view'");
        target.title_view = finder.castView(view, R.id.title_view, "field 'title_view'");
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
        // One lookup serves both the field and the click method, so its description names both.
        view = finder.findRequiredView(source, R.id.btn_bag, "field 'mBagBtn' and method 'openBag'");
        target.mBagBtn = finder.castView(view, R.id.btn_bag, "field 'mBagBtn'");
        // The debouncing listener filters rapid repeated taps, so a burst of clicks calls openBag
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.openBag();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listener set on btn_bag stays on the view.
     */
    @Override public void unbind(T target) {
        target.title_view = null;
        target.root = null;
        target.mSwipeLayout = null;
        target.mRecyclerView = null;
        target.mBagBtn = null;
    }
}
