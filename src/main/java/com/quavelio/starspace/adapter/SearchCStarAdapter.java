/*
 * Binds star search results into list rows, setting one name text view and one icon image for each
 * entry.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.live.model.CyberstarListInfo;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

public class SearchCStarAdapter extends BaseListAdapter<CyberstarListInfo>{

public SearchCStarAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(AdapterViewHolder holder, CyberstarListInfo entity) {
        TextView name=(TextView) holder.getView(R.id.tv_search_star_name);
        ImageView icon=(ImageView) holder.getView(R.id.civ_search_icon);
        // A null or empty nickname falls back to the user id as text. For example, an entry with
        // no nickname and user id 1024 shows "1024".
        name.setText(TextUtils.isEmpty(entity.getNickName())?entity.getUserId()+"":entity.getNickName());
        // The icon is loaded with the star icon options rather than the user icon options.
        ImageLoader.display(icon,entity.getUserImg(),DisplayConfig.getStarIconOptions());
    }
}
