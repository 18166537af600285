/*
 * Backs a horizontal HScrollView of VIP stars and pads the list with two blank 30dp image slots at
 * each end. Positions 2 through data.size()+1 map to data index position-2 and show a portrait and
 * a nickname. Tapping a star asks the attached HScrollView to select that position, so setSHView
 * must be called before any tap.
 */
package com.quavelio.starspace.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;
import com.quavelio.starspace.bean.StarVip;
import com.quavelio.starspace.ui.HScrollView;
import com.quavelio.starspace.utils.DisplayUtil;
import com.quavelio.starspace.utils.ImgLoader;
import com.quavelio.starspace.utils.LayoutUtils;

import java.util.List;

public class GrallyVipInfoAdapter extends BaseAdapter {

    List<StarVip> data;
    HScrollView gallery_vip_info;
    private int selectItem;

    public GrallyVipInfoAdapter(List<StarVip> data) {
        this.data = data;
    }

    @Override public int getCount() {
        // Two padding slots before and two after the data. With 3 stars the count is 7: positions
        // 0, 1, 5 and 6 are blanks and 2 to 4 are stars.
        return data.size() + 4;
    }

    @Override public Object getItem(int i) {
        return null;
    }

    @Override public long getItemId(int i) {
        return 0;
    }

    @Override public View getView(final int position, View view, ViewGroup viewGroup) {
        if (position >= 2 && position <= data.size() + 1) {
            VipInfoViewHolder holder;
            if (view == null) {
                view = LayoutUtils.getLayout(R.layout.item_gallery_vip_info);
                holder = new VipInfoViewHolder();
                holder.iv = (ImageView) view.findViewById(R.id.iv);
                holder.tv = (TextView) view.findViewById(R.id.tv);
                view.setTag(holder);
            } else {
                holder = (VipInfoViewHolder) view.getTag();
            }
            ImageLoader.getInstance()
                    .displayImage(data.get(position - 2).portrait, holder.iv,
                            ImgLoader.getStarPortraitOptions());
            holder.tv.setText(data.get(position - 2).nickName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    gallery_vip_info.setSelect(position);
                }
            });
        } else {
            // Padding slots are rebuilt on every call as an empty 30dp square ImageView, so
            // convertView is not reused for them.
            ImageView imageView = new ImageView(SZApp.getAppContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(30F),
                    DisplayUtil.dip2px(30F)));
            view = imageView;
        }
        return view;
    }

    public void setSHView(HScrollView sh) {
        gallery_vip_info = sh;
    }

    public void setSelectItem(int selectItem) {
        // Refreshes only when the index actually changes, so repeated calls with the same value do
        // not redraw the strip.
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    public static class VipInfoViewHolder {
        public ImageView iv;
        public TextView tv;
    }
}
