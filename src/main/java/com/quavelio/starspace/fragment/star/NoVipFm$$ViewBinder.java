/*
 * Wires NoVipFm to its layout: it assigns the title view and routes clicks on btn_be_vip to beVip
 * through ButterKnife's debouncing listener, which drops rapid repeat clicks. unbind clears only
 * the title field, leaving the click listener on the button.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class NoVipFm$$ViewBinder<T extends NoVipFm> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object obj) {
		target.mTitleView = (TitleView) finder.castView((View) finder.findRequiredView(obj, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'");
		View view;
		view = finder.findRequiredView(obj, R.id.btn_be_vip, "method 'beVip'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.beVip();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mTitleView = null;
	}

}
