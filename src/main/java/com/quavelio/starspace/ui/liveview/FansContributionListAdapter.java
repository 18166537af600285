/*
 * Feeds a RecyclerView with fan contribution rows. onCreateViewHolder wraps a new
 * FansContributionItemView in a holder, onBindViewHolder hands the list entry at that position to
 * it, and a click on the row reports the entry to the listener given at construction. The list is
 * kept by reference, not copied, so changes to it show once the caller notifies the adapter.
 */
package com.quavelio.starspace.ui.liveview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavelio.starspace.bean.live.result.TypeFansItem;

import java.util.List;

public class FansContributionListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<TypeFansItem> mFansList;
    private FansContributionItemListener mFansContributionItemListener;

    public interface  FansContributionItemListener {
        void onItemClick(TypeFansItem data);
    }


    public FansContributionListAdapter(Context context,List<TypeFansItem> data, FansContributionItemListener listener1){
        mContext = context;
        mFansList = data;
        mFansContributionItemListener = listener1;
    }

    class FansContributionItem extends Item{

        /**
         * Holds the entry bound last, so a click on a reused row reports its current entry, not
         * the one it was first bound to.
         */
        private TypeFansItem mData;

        public FansContributionItem() {
            // Each holder gets a fresh view built with the adapter's context; viewType and the
            // parent group are not used, so every row is the same kind.
            super(new FansContributionItemView(mContext));
        }

        public void setData(TypeFansItem data){
            mData = data;
            ((FansContributionItemView)itemView).setData(data);
        }
        @Override
        public void onClick(View v) {
            // A listener must be supplied at construction, since it is called here without a null
            // check.
            mFansContributionItemListener.onItemClick(mData);
        }
    }


    @Override
    public int getItemCount() {
        return mFansList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FansContributionItem)holder).setData(mFansList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansContributionItem();
    }


    private abstract class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Item(View itemView) {
            super(itemView);
            // Each holder registers itself as the click listener of its own view, so subclasses
            // only need to implement onClick.
            itemView.setOnClickListener(this);
        }
    }
}
