/*
 * Binds each hot-star search result to an underlined name label in a list row. A tap on the label
 * hands that result to the presenter's handleStarSearchClick, and nothing is sent when no
 * presenter was given.
 */
package com.quavelio.starspace.module.star.star_search;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.bean.star.StarSearchBean;
import com.quavelio.starspace.contracts.StarSearchContract;

/**
 * 热门明星搜索适配器
 */

public class HotStarSearchAdapter extends BaseListAdapter<StarSearchBean> {

    private final StarSearchContract.Presenter presenter;

    public HotStarSearchAdapter(Context context, int layoutId, StarSearchContract.Presenter presenter) {
        super(context, layoutId);
        this.presenter = presenter;
    }

    @Override
    protected void convert(AdapterViewHolder holder, final StarSearchBean item) {
        TextView tvHotStarName = (TextView) holder.getView(R.id.tv_hot_star_name);
        tvHotStarName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvHotStarName.setText(item.getNickName());

        // A new listener is set on every bind, so a reused row reports the item it currently shows
        // rather than an earlier one.
        tvHotStarName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.handleStarSearchClick(item);
                }
            }
        });
    }

}
