/*
 * Looks up DiamondDetailView's three TextViews by id and assigns them to its fields; unbind sets
 * them back to null.
 */
package com.quavelio.starspace.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class DiamondDetailView$$ViewBinder<T extends DiamondDetailView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails when the id is missing from the source view, so the layout must
        // contain all three ids.
        view = finder.findRequiredView(source, R.id.tv_item_diamond_des, "field 'tv_item_diamond_des'");
        target.tv_item_diamond_des = finder.castView(view, R.id.tv_item_diamond_des, "field 'tv_item_diamond_des'");
        view = finder.findRequiredView(source, R.id.tv_item_diamond_time, "field 'tv_item_diamond_time'");
        target.tv_item_diamond_time = finder.castView(view, R.id.tv_item_diamond_time, "field 'tv_item_diamond_time'");
        view = finder.findRequiredView(source, R.id.tv_item_diamond_num, "field 'tv_item_diamond_num'");
        target.tv_item_diamond_num = finder.castView(view, R.id.tv_item_diamond_num, "field 'tv_item_diamond_num'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops references to the inflated views after unbinding.
        target.tv_item_diamond_des = null;
        target.tv_item_diamond_time = null;
        target.tv_item_diamond_num = null;
    }
}
