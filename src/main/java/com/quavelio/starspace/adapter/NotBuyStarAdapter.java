/*
 * Fills rows from a list of NotBuyStarInfo entries, showing each entry's avatar, nickname and
 * formatted fan count, and reuses inflated rows through a holder kept in the view tag.
 */
package com.quavelio.starspace.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.NotBuyStarInfo;
import com.quavelio.starspace.utils.FormatUtil;
import com.quavelio.starspace.utils.LayoutUtils;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 未购票Adapter
 */
public class NotBuyStarAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read this list directly, so changing it needs a
     * notifyDataSetChanged on this adapter.
     */
    List<NotBuyStarInfo> data;

    public NotBuyStarAdapter(List<NotBuyStarInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotBuyViewHolder holder;
        // A new row is inflated and its three views are cached in the tag once; recycled rows read
        // the holder back instead of searching the layout again.
        if (convertView == null) {
            holder = new NotBuyViewHolder();
            convertView = LayoutUtils.getLayout(R.layout.item_notbuy_star);
            holder.civ = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.fans = (TextView) convertView.findViewById(R.id.txt_fans);
            convertView.setTag(holder);
        } else {
            holder = (NotBuyViewHolder) convertView.getTag();
        }

        NotBuyStarInfo info = data.get(position);
        // Every field is set on each call, so nothing from a recycled row's previous entry
        // remains.
        ImageLoader.display(holder.civ, info.userImg, DisplayConfig.getStarPortraitOptions());
        holder.name.setText(info.nickName);
        holder.fans.setText(FormatUtil.formatFansNum(info.fansCount));
        return convertView;
    }

    static class NotBuyViewHolder {
        CircleImageView civ;
        TextView name;
        TextView fans;
    }
}
