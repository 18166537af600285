/*
 * Generic RecyclerView adapter that binds each element of a caller-supplied list into one item
 * layout, leaving the abstract convert hook to fill the views. onCreateViewHolder inflates the
 * layout through BaseReViewHolder.get and attaches a click handler. onBindViewHolder passes the
 * element at the bound position to convert. The list is kept by reference, so the caller's own
 * edits to it appear here once a notify call is made.
 */
package com.quavelio.starspace.adapter.recyclerviewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseReAdapter<T> extends RecyclerView.Adapter<BaseReViewHolder> {

    protected LayoutInflater mInflater;
    public Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    private OnItemOnClick4RecycleView<T> itemOnClick4RecycleView;

    public BaseReAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
        mDatas = datas;

    }

    public abstract void convert(BaseReViewHolder holder, T item);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(BaseReViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public BaseReViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        // Passing null as convertView makes get inflate a fresh view of mLayoutId every time.
        BaseReViewHolder viewHolder = BaseReViewHolder.get(mContext, null, viewGroup, mLayoutId);

        setListener(viewGroup, viewHolder);
        return viewHolder;
    }

    protected void setListener(final ViewGroup parent, final BaseReViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClick4RecycleView != null) {
                    // The position is read at click time rather than captured when the holder is
                    // created, because a recycled holder shows different elements over its life.
                    // NO_POSITION, which can occur while a layout change is pending, ends the
                    // click without a callback.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemOnClick4RecycleView.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemOnClick4RecycleView<T> listener) {
        itemOnClick4RecycleView = listener;
    }
}
