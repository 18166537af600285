/*
 * Caches the two text views, two image views and linear layout of one group row, together with the
 * owning MaterialExpListAdapter.
 */
package com.quavelio.starspace.adapter.mediaselect;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MaterialGroupViewHolder{

	TextView tvNo;
	TextView tvName;
	ImageView ivChoose;
	ImageView ivIndicator;
	LinearLayout llChoose;
	final MaterialExpListAdapter adapter;
	
	MaterialGroupViewHolder(MaterialExpListAdapter adapter){
		this.adapter = adapter;
	}
}
