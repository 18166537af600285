package com.quavelio.starspace.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the rank lists. The first three rows (positions 0, 1 and 2) get their own view types,
 * every later row shares type 3. A null list passed to the constructor starts empty.
 */
public abstract class BaseRankAdapter<T> extends BaseAdapter {

    private static final int TOP_COUNT = 3;

    protected Context context;
    protected List<T> data;

    public BaseRankAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        data.clear();
        addAll(items);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position < TOP_COUNT ? position : TOP_COUNT;
    }

    @Override
    public int getViewTypeCount() {
        return TOP_COUNT + 1;
    }
}
