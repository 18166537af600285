/*
 * Shows each Star as its nickname prefixed with "@", using the row layout given to BaseListAdapter
 * and the name view found through each row's holder.
 */
package com.quavelio.starspace.adapter;

import android.content.Context;
import android.widget.TextView;

import baseadapter.AdapterViewHolder;
import baseadapter.BaseListAdapter;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.star.model.Star;

import java.util.List;

public class PopStarAdapter extends BaseListAdapter<Star> {

    private Context context;
    private TextView name;

    public PopStarAdapter(Context context, int layoutResId, List<Star> list) {
        super(context, layoutResId, list);
        this.context = context;
    }

    @Override
    protected void convert(AdapterViewHolder holder, Star star) {
        name = (TextView) holder.getView(R.id.name);
        // The name field is overwritten on every bind and holds only the view of the row bound
        // last.
        name.setText("@" + star.getNickName());
    }
}
