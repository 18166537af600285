/*
 * Shows diamond statement lines in a list. The adapter keeps its own list, filled from the
 * constructor's list and grown by addData. getView binds the line at each position into a
 * DiamondDetailView, reusing a recycled view when the list hands one back.
 */
package com.quavelio.starspace.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavelio.starspace.bean.DiamondDetail;
import com.quavelio.starspace.ui.DiamondDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the diamond balance records, one DiamondDetailView each. Pages are appended with
 * addData.
 */
public class DiamondRecordDetailAdapter extends BaseAdapter {

    /**
     * This is the adapter's own copy, so later changes to a list passed in do not show here; only
     * addData grows it.
     */
    private final List<DiamondDetail> records = new ArrayList<>();

    public DiamondRecordDetailAdapter(List<DiamondDetail> records) {
        this.records.addAll(records);
    }

    public void addData(List<DiamondDetail> more) {
        records.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public DiamondDetail getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiamondDetailView itemView;
        if (convertView == null) {
            itemView = new DiamondDetailView(parent.getContext());
        } else {
            // The cast holds because every row this adapter returns is a DiamondDetailView and
            // there is a single view type.
            itemView = (DiamondDetailView) convertView;
        }
        itemView.setData(getItem(position));
        return itemView;
    }
}
