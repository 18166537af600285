/*
 * Fills ListView rows for a CStar ranking, choosing the row layout from getItemViewType, which
 * BaseRankAdapter supplies. The portrait, name and diamond count are bound for every row. Only
 * rows built with item_cstar3 under type 3 also show a 1-based rank number. Inflated rows keep
 * their views in a ViewHolder stored as the view's tag for reuse.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.live.model.CStar;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

public class CStarAdapter extends BaseRankAdapter<CStar> {

    public CStarAdapter(Context context, List<CStar> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Types 0 to 2 use their own layouts; type 3 and any other value share item_cstar3.
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cstar0, parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cstar1, parent, false);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cstar2, parent, false);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cstar3, parent, false);
                    // Only type 3 looks up the ranking view, so other holders keep ranking null.
                    holder.ranking = (TextView) convertView.findViewById(R.id.ranking);
                    break;
                default:
                    // This branch uses item_cstar3 but skips the ranking lookup, so these rows
                    // show no rank.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_cstar3, parent, false);
                    break;
            }
            holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.starDiamoodNum = (TextView) convertView.findViewById(R.id.star_diamood_num);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder, including whether it has a ranking view.
            holder = (ViewHolder) convertView.getTag();
        }

        CStar cStarInfo = data.get(position);
        // The rank is the position plus one; position 3 shows "4".
        if (holder.ranking != null) {
            holder.ranking.setText(String.valueOf(position + 1));
        }
        ImageLoader.display(holder.portrait, cStarInfo.getStarImg(),
                DisplayConfig.getStarPortraitOptions());

        holder.nickName.setText(cStarInfo.getStarName());
        holder.starDiamoodNum.setText(String.valueOf(cStarInfo.getDiamonds()));
        return convertView;
    }

    private class ViewHolder {
        TextView ranking;
        ImageView portrait;
        TextView nickName;
        TextView starDiamoodNum;
    }

}
