/*
 * Caches one grid item's picture view and selection-indicator view, together with the adapter
 * given at construction.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.widget.ImageView;

class PicGirdViewHolder {
    final PicGirdAdapter adapter;
    public ImageView pic;
    public ImageView is_select;

    PicGirdViewHolder(PicGirdAdapter adapter) {
        this.adapter = adapter;
    }
}
