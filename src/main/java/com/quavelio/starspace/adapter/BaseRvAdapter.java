/*
 * Base class for RecyclerView adapters that keep their items in an internal ArrayList. Subclasses
 * add the view holders and binding, while addAll, clear and replaceAll change the list and redraw
 * it.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public final ArrayList<T> data;
    public final Context context;

    public BaseRvAdapter(Context context, List<T> data) {
        // The given list is copied, so later changes to the caller's list do not affect the
        // adapter; null gives an empty list.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        this.context = context;
    }

    /**
     * 添加数据
     * @param data 数据
     */
    public void addAll(List<T> data) {
        // Appends after the current items; every change triggers a full notifyDataSetChanged.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * 替换掉数据
     * @param data 数据
     */
    public void replaceAll(List<T> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
