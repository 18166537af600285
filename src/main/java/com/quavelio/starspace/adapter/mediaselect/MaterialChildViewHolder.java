/*
 * Caches the non-scrolling grid of one child row, together with its owning MaterialExpListAdapter.
 */
package com.quavelio.starspace.adapter.mediaselect;

import com.quavelio.starspace.ui.NoScrollGridView;

class MaterialChildViewHolder{

	NoScrollGridView gridView;
	final MaterialExpListAdapter adapter;
	
	MaterialChildViewHolder(MaterialExpListAdapter adapter){
		this.adapter = adapter;
	}
}
