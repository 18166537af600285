/*
 * Shows a list of StarAct records in a RecyclerView, one ActItemView per row, and reports row taps
 * to an ActListener. The adapter keeps the caller's list reference rather than its own copy, so
 * the caller changes that list and then calls a notify method to redraw.
 */
package com.quavelio.starspace.module.act.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.module.act.model.StarAct;
import com.quavelio.starspace.module.act.widget.ActItemView;

import java.util.List;

public class StarActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<StarAct> mContents;
    private ActListener mListener;

    public StarActAdapter(Context context, List<StarAct> contents, ActListener listener) {
        mContext = context;
        mContents = contents;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent and viewType are ignored because there is one row type; Item's constructor builds
        // its own ActItemView.
        return new Item();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = (Item) holder;
        item.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a null list gives no rows and no binding calls.
        return mContents != null ? mContents.size() : 0;
    }

    class Item extends RecyclerView.ViewHolder implements View.OnClickListener {

        private StarAct mData;

        public Item() {
            super(new ActItemView(mContext, 0));
            // The listener is set once per holder. onClick reads mData, which setData replaces on
            // every rebind, so a recycled row reports the act it shows at that moment.
            itemView.setOnClickListener(this);
        }

        public void setData(int pos) {
            mData = mContents.get(pos);
            ((ActItemView) itemView).setActData(mData);
        }

        @Override
        public void onClick(View v) {
            mListener.onActClick(mData);
        }
    }

    public interface ActListener {

        void onActClick(StarAct act);
    }
}
