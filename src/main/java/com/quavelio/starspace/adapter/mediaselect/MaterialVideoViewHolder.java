/*
 * Caches one video item's views (a name label, a screenshot, a choice icon and a choice layout)
 * alongside the adapter given at construction.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MaterialVideoViewHolder {
    final MaterialVideoAdapter adapter;
    TextView tvName;
    ImageView ivScreenshot;
    ImageView ivChoose;
    LinearLayout llChoose;

    MaterialVideoViewHolder(MaterialVideoAdapter adapter) {
        this.adapter = adapter;
    }
}
