/*
 * Binds each search result to the `item_star_search` row layout, showing its display name and its
 * image loaded with the star icon display options.
 */
package com.quavelio.starspace.module.star.star_search;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

public class StarSearchAdapter extends BaseListAdapter<StarSearchBean> {
    public StarSearchAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override protected void convert(AdapterViewHolder holder, StarSearchBean item) {
        //将名称与图片赋值到holder
        TextView tv_search_star_name = (TextView) holder.getView(R.id.tv_search_star_name);
        ImageView civ_search_icon = (ImageView) holder.getView(R.id.civ_search_icon);
        tv_search_star_name.setText(item.getShowName());
        ImageLoader.display(civ_search_icon, item.getUserImg(), DisplayConfig.getStarIconOptions());
    }
}
