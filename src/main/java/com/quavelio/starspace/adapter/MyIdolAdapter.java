/*
 * Lists Star entries, each row showing a portrait, a nickname, a VIP icon and an unread-message
 * dot. Rows are recycled through a ViewHolder kept in the view tag. Every bind sets all four
 * views, so nothing carries over from the star a recycled row showed before.
 */
package com.quavelio.starspace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.Star;
import com.quavelio.starspace.ui.NoticePoint;
import com.quavelio.starspace.ui.user.UserPortrait;

import java.util.List;

public class MyIdolAdapter extends BaseAdapter {

    private List<Star> mDataSet;


    public MyIdolAdapter(List<Star> star) {
        mDataSet = star;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is read directly, so changes to it appear once the
        // list view refreshes.
        return mDataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the layout_ attributes on the item's root view are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_idol_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        Star star = mDataSet.get(position);
        holder.portrait.setPortrait(star.getPortrait(), 1);
        holder.nickname.setText(star.getNickName());
        // INVISIBLE rather than GONE keeps the icon's space in the row layout.
        holder.ivVip.setVisibility(star.isVip() ? View.VISIBLE : View.INVISIBLE);
        // Both branches are needed because a recycled row may still show the dot from a previous
        // star.
        if (star.hasUnReadMsg) {
            holder.noticePoint.show();
        } else {
            holder.noticePoint.hide();
        }

        return convertView;
    }


    final static class ViewHolder {
        UserPortrait portrait;
        TextView nickname;
        ImageView ivVip;
        NoticePoint noticePoint;


        public ViewHolder(View convertView) {
            portrait = (UserPortrait) convertView.findViewById(R.id.portrait);
            nickname = (TextView) convertView.findViewById(R.id.tv_name);
            ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
            noticePoint = (NoticePoint) convertView.findViewById(R.id.notice_point);
        }
    }
}
