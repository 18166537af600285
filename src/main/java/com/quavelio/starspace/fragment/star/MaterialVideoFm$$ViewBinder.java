/*
 * Fills in the two view fields of a MaterialVideoFm from an inflated layout and clears them again;
 * bind fails through findRequiredView if either id is missing, and unbind only nulls the
 * references.
 */
package com.quavelio.starspace.fragment.star;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class MaterialVideoFm$$ViewBinder<T extends MaterialVideoFm> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T fm, Object obj) {
		fm.mSwipeLayout = (SwipeLayout) finder.castView((View) finder.findRequiredView(obj, R.id.swipe_layout, "field 'mSwipeLayout'"), R.id.swipe_layout, "field 'mSwipeLayout'");
		fm.mListView = (RecyclerView) finder.castView((View) finder.findRequiredView(obj, R.id.swipe_target, "field 'mListView'"), R.id.swipe_target, "field 'mListView'");
	}

	@Override
	public void unbind(T fm) {
		fm.mSwipeLayout = null;
		fm.mListView = null;
	}

}
