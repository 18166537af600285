/*
 * Generic list adapter base. getView obtains a ViewHolder through ViewHolder.get for the item
 * layout and passes it, with the item and its position, to the subclass's convert. The data
 * methods change the backing list without notifying, so callers follow them with refreash().
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * 数据源
     */
    protected List<T> mDataSources;

    protected final int mItemLayoutId;

    public CommonAdapter(Context mContext, int itemLayoutId) {
        this(mContext, new ArrayList<T>(), itemLayoutId);
    }

    public CommonAdapter(Context mContext, List<T> mDatas, int itemLayoutId) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mDataSources = mDatas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list is replaced by an empty one here, so the count is 0 rather than a failure.
        initialDataIfNedd();
        return mDataSources.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null, so convert must accept a null item.
        if (position >= mDataSources.size()) {
            return null;
        }
        return mDataSources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = getViewHolder(position, convertView,
                parent);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item, int position);


    private ViewHolder getViewHolder(int position, View convertView,
                                     ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }

    private void initialDataIfNedd() {
        if (mDataSources == null) {
            mDataSources = new ArrayList<T>();
        }
    }

    /**
     * add data
     *
     * @param data
     */
    public void addData(List<T> data) {
        if (data != null) {
            initialDataIfNedd();
            mDataSources.addAll(data);
        }
    }

    /**
     * set data
     *
     * @param data
     */
    public void setData(List<T> data) {
        // Null or empty input is ignored, so this cannot clear the list; use removeAll for that. A
        // non-empty list is stored by reference.
        if(data == null||data.size() == 0) return;
        this.mDataSources = data;
    }

    public List<T> getData() {
        // Returns the backing list itself, so changes made through it appear after the next
        // refresh.
        initialDataIfNedd();
        return mDataSources;
    }

    public void refreash() {
        this.notifyDataSetChanged();
    }

    public void addDataByLocation(int location, List<T> dataList) {
        if (dataList == null) {
            throw new IllegalArgumentException(
                    "Method addDataByLocation()'s argument dataList is null or empty");
        }

        if (location < 0) {
            throw new IllegalArgumentException(
                    "Method addDataByLocation()'s argument index is illegal");
        }
        initialDataIfNedd();
        // Under the List.addAll(int, Collection) contract, a location larger than the current size
        // throws IndexOutOfBoundsException.
        mDataSources.addAll(location, dataList);
    }


    public void removeAll() {
        if (mDataSources != null) {
            mDataSources.clear();
        }
    }
}
