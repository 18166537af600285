/*
 * Caches the thumbnail and player image views of one inflated cell, so ThumbnailAdapter finds them
 * only once per cell.
 */
package com.quavelio.starspace.adapter;

import android.view.View;
import android.widget.ImageView;

import com.quavelio.starspace.R;

final class ThumbnailViewHolder {

	ImageView thumbnail;
	ImageView player;
	final ThumbnailAdapter adapter;
	
	public ThumbnailViewHolder(ThumbnailAdapter adapter, View v) {
		super();
		this.adapter = adapter;
		this.thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
		this.player = (ImageView)v.findViewById(R.id.player);
	}
	
	
}
