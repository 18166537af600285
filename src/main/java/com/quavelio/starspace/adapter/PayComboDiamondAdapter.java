/*
 * Feeds diamond packages to a grid. Each position maps to the same index of the caller's list.
 * getView binds that Diamond into a PayComboSelectView and creates a new view only when the grid
 * offers none to recycle.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.ui.PayComboSelectView;

import java.util.List;

/**
 * Grid of diamond packages on the buy-diamonds screen, one PayComboSelectView per package. The
 * list is the caller's, so grid positions index it directly.
 */
public class PayComboDiamondAdapter extends BaseAdapter {

    /**
     * The caller has to call notifyDataSetChanged after changing this list, or getCount and the
     * rows drawn fall out of step.
     */
    private final List<Diamond> diamonds;
    private final Context context;

    public PayComboDiamondAdapter(List<Diamond> diamonds, Context context) {
        this.diamonds = diamonds;
        this.context = context;
    }

    @Override
    public int getCount() {
        return diamonds.size();
    }

    @Override
    public Diamond getItem(int position) {
        return diamonds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayComboSelectView itemView;
        if (convertView == null) {
            itemView = new PayComboSelectView(context);
        } else {
            // Every view this adapter returns is a PayComboSelectView and there is one view type,
            // so a recycled view can be cast back.
            itemView = (PayComboSelectView) convertView;
        }
        itemView.setData(getItem(position));
        return itemView;
    }
}
