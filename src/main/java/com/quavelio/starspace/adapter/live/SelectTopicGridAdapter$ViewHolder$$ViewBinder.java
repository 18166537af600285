/*
 * Fills the three view fields of SelectTopicGridAdapter.ViewHolder when the holder's constructor
 * calls ButterKnife.bind, and unbind sets each field back to null.
 */
package com.quavelio.starspace.adapter.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class SelectTopicGridAdapter$ViewHolder$$ViewBinder<T extends com.quavelio.starspace.adapter.live.SelectTopicGridAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup fails with the quoted field description if the id is missing, and castView
		// returns the view as the field's declared type.
		view = finder.findRequiredView(source, R.id.topic_cb, "field 'topicCb'");
		target.topicCb = finder.castView(view, R.id.topic_cb, "field 'topicCb'");
		view = finder.findRequiredView(source, R.id.topic_title_tv, "field 'topicTitleTv'");
		target.topicTitleTv = finder.castView(view, R.id.topic_title_tv, "field 'topicTitleTv'");
		view = finder.findRequiredView(source, R.id.topic_item_root, "field 'topic_item_root'");
		target.topic_item_root = finder.castView(view, R.id.topic_item_root, "field 'topic_item_root'");
	}

	@Override
	public void unbind(T target) {
		target.topicCb = null;
		target.topicTitleTv = null;
		target.topic_item_root = null;
	}
}
