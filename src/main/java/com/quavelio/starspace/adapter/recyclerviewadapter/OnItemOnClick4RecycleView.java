/*
 * Click callback receiving the parent, the clicked item view, its bound element and its adapter
 * position.
 */
package com.quavelio.starspace.adapter.recyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemOnClick4RecycleView<T> {
    void onItemClick(ViewGroup parent, View view, T Data, int position);
}
