/*
 * Lists related stars in a RecyclerView, one text row per star showing its nick name. The adapter
 * reads the list it is given directly, and setList swaps in a new list reference and redraws. A
 * null list shows no rows.
 */
package com.quavelio.starspace.module.editor.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.model.Star;

import java.util.ArrayList;

/**
 * 已关联明星列表适配器
 */
public class RelatedStarsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Star> mRelatedStars;
    private Context mContext;

    private class Item extends RecyclerView.ViewHolder {
        private TextView tvStarName;

        public Item(View itemView) {
            super(itemView);
            tvStarName = (TextView) itemView.findViewById(R.id.tv_star_name);
        }

        public void setData(Star data) {
            tvStarName.setText(data.getNickName());
        }
    }

    public RelatedStarsAdapter(Context context, ArrayList<Star> startList) {
        mContext = context;
        mRelatedStars = startList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mRelatedStars != null ? mRelatedStars.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = (Item) holder;
        if (mRelatedStars != null) {
            item.setData(mRelatedStars.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item(LayoutInflater.from(mContext).inflate(R.layout.item_related_star, parent, false));
    }

    /**
     * Keeps the given reference, so later changes to that list appear only after another notify.
     */
    public void setList(ArrayList<Star> stars) {
        mRelatedStars = stars;
        notifyDataSetChanged();
    }
}
