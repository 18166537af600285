/*
 * Shows Monitor entries as rows, each with a portrait, the nickname and a delete icon, and passes
 * taps on that icon to an OnItemDeleteClickListener. The base adapter holds the list, and convert
 * fills one row from one Monitor through the holder it is given.
 */
package com.quavelio.starspace.adapter.live;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.live.Monitor;
import com.quavelio.starspace.ui.user.UserLogo;

import java.util.List;

/**
 * 直播间管理员列表Adapter
 */
public class ControlListAdapter extends BaseListAdapter<Monitor> {

    private Context context;
    private OnItemDeleteClickListener onItemDeleteClickListener;

    public ControlListAdapter(Context context, int layoutResId, List<Monitor> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final AdapterViewHolder helper, final Monitor item) {

        final UserLogo logo = (UserLogo) helper.getView(R.id.controler_img);
        final TextView titleTv = (TextView) helper.getView(R.id.controler_tv);
        final ImageView deleteImg = (ImageView) helper.getView(R.id.delete_img);

        logo.setPortrait(item.getUserImg(), 0);
        titleTv.setText(item.getNickName());

        // The click handler is attached only if a listener is already set when the row is filled,
        // so a listener set later reaches only rows filled after that call.
        if (onItemDeleteClickListener != null) {
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when the tap happens, not when the row
                    // was filled.
                    onItemDeleteClickListener.onItemDelete(item, helper.getPosition());
                }
            });
        }

    }

    public interface OnItemDeleteClickListener {

        void onItemDelete(Monitor info, int position);
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }
}
