/*
 * Shows blacklisted users in a RecyclerView, one row per Blacklist with portrait, nickname and a
 * line naming the operator and date. A header title appears only on the first row. Tapping a row
 * hands its position to the OnUnbindListener from the constructor. The adapter reads the caller's
 * list directly, so changes to it show only after the adapter is notified.
 */
package com.quavelio.starspace.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Blacklist;
import com.quavelio.starspace.ui.user.UserNickname;
import com.quavelio.starspace.ui.user.UserPortrait;
import com.quavelio.starspace.utils.TimeUtils;

import java.util.List;

public class BlacklistAdapter  extends RecyclerView.Adapter<BlacklistAdapter.ItemHolder> {

    OnUnbindListener mListener;

    private List<Blacklist> mDataSet;

    public BlacklistAdapter(List<Blacklist> dataSet, OnUnbindListener listener) {
        mDataSet = dataSet;
        mListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_blacklist, parent, false);
        return new ItemHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        Blacklist blacklist = mDataSet.get(position);
        holder.nickname.setNickname(blacklist.nickname, blacklist.userType);
        holder.portrait.setPortrait(blacklist.portrait, blacklist.userType);
        holder.tvOperate.setText(getFormatText(blacklist));
        // The title acts as a section header, so it is shown above row 0 only and hidden
        // elsewhere, including on recycled views that once held row 0.
        if (position == 0) {
            holder.itemTitle.setVisibility(View.VISIBLE);
        } else {
            holder.itemTitle.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position captured when this row was bound, not the
                // holder's current adapter position.
                mListener.onUnbind(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Builds the operator line from the operator name and the blacklist time formatted with
     * TimeUtils.DATE_FORMAT_DATE, filled into the template in that order.
     */
    private String getFormatText(Blacklist blacklist) {

        String operateTime = TimeUtils.getTime(blacklist.time, TimeUtils.DATE_FORMAT_DATE);
        String operator = blacklist.operator;

        return String.format("%s 于 %s 拉黑此用户", operator, operateTime);

    }

    /**
     * Its view fields are filled by ButterKnife from ids in the row view during construction.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        final BlacklistAdapter adapter;

        @Bind(R.id.portrait)
        UserPortrait portrait;
        @Bind(R.id.item_title)
        View itemTitle;

        @Bind(R.id.nickname)
        UserNickname nickname;

        @Bind(R.id.operate)
        TextView tvOperate;

        public ItemHolder(BlacklistAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);

        }

    }

    public interface OnUnbindListener {
        void onUnbind(int position);
    }
}
