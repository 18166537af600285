/*
 * Wraps an item's root view as a RecyclerView holder and caches its child views by id, so each id
 * is searched with findViewById only once per holder. The static get either inflates a new layout
 * or recovers the holder that the constructor stored in the view's tag.
 */
package com.quavelio.starspace.adapter.recyclerviewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseReViewHolder extends RecyclerView.ViewHolder {
    private int mLayoutId;

    private Context mContext;
    // 子控件集合
    private SparseArray<View> mViews;
    // item布局View
    private View mConvertView;

    /**
     * 构造方法
     * @param context     上下文
     * @param convertView Item 布局View
     * @param parent      Item父布局,即RecyclerView
     */
    public BaseReViewHolder(Context context, View convertView, ViewGroup parent) {
        super(convertView);
        mContext = context;
        mConvertView = convertView;
        mViews = new SparseArray<View>();
        // 将ViewHolder通过找到Tag保存
        mConvertView.setTag(this);
    }

    /**
     * A non-null convertView must have been built through this class, because its tag is cast
     * straight back to a holder.
     */
    public static BaseReViewHolder get(Context context, View convertView, ViewGroup parent,
            int layoutId) {
        BaseReViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because RecyclerView adds the item view itself; the parent
            // only supplies layout params.
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);

            holder = new BaseReViewHolder(context, itemView, parent);

            // 将view的布局id缓存到holder,这里的convertview是holder的item根布局
            holder.mLayoutId = layoutId;

        } else {
            holder = (BaseReViewHolder) convertView.getTag();
        }
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有加入viewholder，则进行加入viewholder
     */
    public <T extends View> T getView(int viewId) {
        // An id that is not found is cached as null, so a later call searches again. The generic
        // return is an unchecked cast, so a wrong view type fails at the caller's assignment
        // rather than here.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
