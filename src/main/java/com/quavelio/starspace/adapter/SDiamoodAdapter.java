/*
 * Fills a fan ranking list from CSFans items. For each position it inflates one of four row
 * layouts, chosen by the view type, and reuses the tag-held holder when a row view is recycled.
 * Only the type 3 layout gets a rank number. Every row shows a portrait loaded without cache, a
 * nickname and a number text.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.http.busimanager.LiveManager;
import com.quavelio.starspace.module.live.model.CSFans;
import com.quavelio.starspace.utils.image.DisplayConfig;
import com.quavelio.starspace.utils.image.ImageLoader;

import java.util.List;

/**
 * 星钻排行榜排行页面对应的Adapter
 */
public class SDiamoodAdapter extends BaseRankAdapter<CSFans> {


    /**
     * @param context 全局上下文
     * @param data    粉丝榜list
     */
    public SDiamoodAdapter(Context context, List<CSFans> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when none is passed in. A recycled view carries its holder
        // in its tag, so the layout it already has is reused as is.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fans0, parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fans1, parent, false);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fans2, parent, false);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fans3, parent, false);
                    // ranking is looked up only for type 3. For types 0 to 2 and the default case
                    // it stays null, so the rank text step below is skipped for them.
                    holder.ranking = (TextView) convertView.findViewById(R.id.ranking);
                    break;
                // Unknown view types fall back to the item_fans3 layout but leave ranking unbound.
                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fans3, parent, false);
                    break;
            }
            holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.starDiamoodNum = (TextView) convertView.findViewById(R.id.star_diamood_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CSFans info = data.get(position);
        if (holder.ranking != null) {
            // Ranks are one-based: the item at position 4 shows "5".
            holder.ranking.setText(String.valueOf(position + 1));
        }
        // The portrait URL is built by LiveManager.getBigImgUrl from getIa and getUi, and
        // displayNoCache loads it with the user icon options.
        ImageLoader.displayNoCache(holder.portrait, LiveManager.getBigImgUrl(info.getIa(), info.getUi()), DisplayConfig.getUserIconOptions());
        holder.nickName.setText(info.getNn());
        // The number is shown as plain String.valueOf text with no grouping or formatting.
        holder.starDiamoodNum.setText(String.valueOf(info.getDm()));
        return convertView;
    }

    private class ViewHolder {

        /**
         * 排名
         */
        private TextView ranking;
        /**
         * 头像
         */
        private ImageView portrait;
        /**
         * 昵称
         */
        private TextView nickName;

        /**
         * 粉丝对C Star 的贡献星钻数
         */
        private TextView starDiamoodNum;


    }

}
