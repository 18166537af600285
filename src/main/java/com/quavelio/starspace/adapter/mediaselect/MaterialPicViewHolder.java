/*
 * Caches a cell's picture and selection-mark views, so MaterialInnerPicAdapter looks them up only
 * once.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.widget.ImageView;

class MaterialPicViewHolder{

	public ImageView pic;
	public ImageView is_select;
	final MaterialInnerPicAdapter adapter;
	
	MaterialPicViewHolder(MaterialInnerPicAdapter adapter){
		this.adapter = adapter;
	}
}
