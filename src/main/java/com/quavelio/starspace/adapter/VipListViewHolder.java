/*
 * Caches the name text view of one VIP row.
 */
package com.quavelio.starspace.adapter;

import android.widget.TextView;

class VipListViewHolder{

	TextView vipStarName;
	final VipListAdapter adapter;
	
	VipListViewHolder(VipListAdapter adapter){
		this.adapter = adapter;
	}
}
