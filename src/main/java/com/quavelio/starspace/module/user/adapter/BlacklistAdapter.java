/*
 * Shows a list of Blacklist entries in a RecyclerView, each row with the blocked user's portrait
 * and nickname, a line saying who blocked them and on what date, and a title header that appears
 * only on the first row. Rows are inflated from item_blacklist in onCreateViewHolder, their views
 * are bound by ButterKnife in ItemHolder, and onBindViewHolder fills them from the list. Tapping a
 * row reports its current adapter position to the OnUnbindListener given at construction, so the
 * listener can act on the matching entry.
 */
package com.quavelio.starspace.module.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Blacklist;
import com.quavelio.starspace.ui.user.UserLogo;
import com.quavelio.starspace.ui.user.UserNameView;
import com.quavelio.starspace.utils.TimeUtils;

import java.util.List;

public class BlacklistAdapter extends RecyclerView.Adapter<BlacklistAdapter.ItemHolder>{

    /**
     * The caller's list is kept by reference, not copied, so changes to it show only after the
     * caller notifies the adapter.
     */
    private List<Blacklist> mDataSet;
    private OnUnbindListener mListener;

    public BlacklistAdapter(List<Blacklist> data, OnUnbindListener listener) {
        mDataSet = data;
        mListener = listener;
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.portrait)
        UserLogo portrait;
        @Bind(R.id.nickname)
        UserNameView nickname;
        @Bind(R.id.tv_operation)
        TextView tvOperate;
        @Bind(R.id.bg_item_title)
        View itemTitle;

        public ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Builds "<operator> 于 <date> 拉黑此用户", with the block time formatted by TimeUtils.getTime using
     * DATE_FORMAT_DATE.
     */
    private String getFormatText(Blacklist blacklist) {
        return String.format("%s 于 %s 拉黑此用户", blacklist.operator,
                TimeUtils.getTime(blacklist.time, TimeUtils.DATE_FORMAT_DATE));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        Blacklist blacklist = mDataSet.get(position);

        holder.nickname.setNickname(blacklist.nickname, blacklist.userType, blacklist.vipLevel);// 用户昵称
        holder.portrait.setPortrait(blacklist.portrait, blacklist.userType);// 用户头像
        holder.tvOperate.setText(getFormatText(blacklist));
        // The else branch is needed because holders are recycled: a holder that once showed the
        // header at position 0 would otherwise keep showing it further down the list.
        if (position==0) {
            holder.itemTitle.setVisibility(View.VISIBLE);
        }else {
            holder.itemTitle.setVisibility(View.GONE);
        }

        // The listener reports the holder's adapter position looked up at click time, not the
        // position passed to this bind call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION while the holder is removed or waiting
                // for layout, and such clicks are dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onUnbind(pos);
                }
            }
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still using
        // the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blacklist, parent, false);
        return new ItemHolder(view);
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnUnbindListener {
        void onUnbind(int position);
    }
}
