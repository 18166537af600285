// Stand-in for the com.recycler smart adapter library (not served).
// Wraps a RecyclerView adapter and shows a footer view after its items while one is set.
package com.recycler.smart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.recycler.adapter.wrapper.ExtraViewAdapter;

public class SmartRecyclerAdapter extends ExtraViewAdapter {

    public SmartRecyclerAdapter(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }

    public void setFooterView(View footerView) {
        setExtraView(footerView);
    }

    public void removeFooterView() {
        removeExtraView();
    }
}
