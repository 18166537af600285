// Stand-in for the com.recycler empty-view adapter library (not served).
// Wraps a RecyclerView adapter and shows an "empty" view after its items while one is added.
package com.recycler.empty.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.recycler.adapter.wrapper.ExtraViewAdapter;

public class EmptyViewRecyclerAdapter extends ExtraViewAdapter {

    public EmptyViewRecyclerAdapter(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }

    public void addEmptyView(View emptyView) {
        setExtraView(emptyView);
    }

    public void removeEmptyView() {
        removeExtraView();
    }
}
