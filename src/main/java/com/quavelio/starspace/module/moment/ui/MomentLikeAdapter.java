/*
 * Shows one row of liker avatars, capped at mColumns, followed by a single cell with the total
 * like count. Avatars come from the caller's Fans list and report taps to LikeAvatarListener. The
 * count cell shows mLikeCount, which setLikeCount updates and pushes straight to the last created
 * count holder without notifying the adapter. Item count and view type are both derived from the
 * list size and mColumns: positions below min(size, mColumns) are avatars and the next position is
 * the count.
 */
package com.quavelio.starspace.module.moment.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.model.Fans;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.utils.FormatUtil;

import java.util.LinkedList;

/**
 * 帖子点赞头像Adapter
 *
 */

public class MomentLikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_COUNT = 1;

    private Context mContext;
    private CountItem mCountItem;
    private LinkedList<Fans> mContents;
    private LikeAvatarListener mListener;
    /**
     * Total likes shown in the count cell, set separately from the avatar list.
     */
    private int mLikeCount;
    private int mColumns;

    public MomentLikeAdapter(Context context, LinkedList<Fans> contents,
                             LikeAvatarListener listener, int columns) {
        mContext = context;
        mContents = contents;
        mListener = listener;
        mColumns = columns;
        mLikeCount = 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a list, the only item is the count cell.
        if (mContents == null) {
            return VIEW_TYPE_COUNT;
        }
        // The count cell sits right after the last avatar, or at index mColumns when avatars
        // overflow. For example, with 3 fans and 7 columns, position 3 is the count.
        if (position == mContents.size() || position >= mColumns) {
            return VIEW_TYPE_COUNT;
        } else {
            return VIEW_TYPE_DEFAULT;
        }
    }

    @Override
    public int getItemCount() {

        if (mContents != null) {
            int size = mContents.size();
            size = 1 + size;
            // Adds a slot for the count cell and caps avatars at mColumns. For example, 10 fans
            // with 7 columns gives 8 items: positions 0–6 are avatars and 7 is the count.
            return size > mColumns ? mColumns + 1 : size;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_DEFAULT:
                ((Item) holder).setData(position);
                break;
            case VIEW_TYPE_COUNT:
                ((CountItem) holder).setData();
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_COUNT:
                holder = new CountItem(LayoutInflater.from(mContext).inflate(R
                        .layout.item_moment_like_count, parent, false));
                break;
            case VIEW_TYPE_DEFAULT:
            default:
                holder = new Item(LayoutInflater.from(mContext).inflate(R.layout
                        .item_moment_like, parent, false));
                break;
        }
        return holder;
    }

    public void setLikeCount(int likeCount) {
        // The count holder is refreshed directly. If none exists yet, the value is read when one
        // is first bound.
        mLikeCount = likeCount;
        if (mCountItem != null) {
            mCountItem.setData();
        }
    }

    private class Item extends RecyclerView.ViewHolder implements View.OnClickListener {

        private UserLogo mPortrait;

        private Fans mData;

        public Item(View itemView) {
            super(itemView);
            mPortrait = (UserLogo) itemView.findViewById(R.id.img_avatar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onAvatarClick(mData);
        }

        public void setData(int position) {
            mData = mContents.get(position);
            mPortrait.setPortrait(mData.getUserImg(), mData.getUserType());
        }

    }

    /**
     * 点赞数量计数显示
     */
    private class CountItem extends RecyclerView.ViewHolder {

        private TextView mLikeTxt;

        public CountItem(View itemView) {
            super(itemView);
            mLikeTxt = (TextView) itemView.findViewById(R.id.txt_count);
            // Registers itself so setLikeCount can reach it. A later count holder replaces this
            // reference.
            mCountItem = this;
        }

        public void setData() {
            // The formatted number is followed by the localized suffix from txt_like_count.
            String like = FormatUtil.convertCount(mLikeCount) + mContext.getString(R.string
                    .txt_like_count);
            mLikeTxt.setText(like);
        }
    }

    public interface LikeAvatarListener {

        public void onAvatarClick(Fans fans);
    }
}
