/*
 * Fills the five view fields of LiveTopicAdapter.MyViewHolder from a row and clears them again in
 * unbind. ButterKnife.bind in the holder's constructor reaches this binder through its class name.
 */
package com.quavelio.starspace.adapter.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class LiveTopicAdapter$MyViewHolder$$ViewBinder<T extends com.quavelio.starspace.adapter.live.LiveTopicAdapter.MyViewHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description when the id is absent from the
		// layout, and castView returns the view as the field's declared type.
		view = finder.findRequiredView(source, R.id.topic_img, "field 'topicImg'");
		target.topicImg = finder.castView(view, R.id.topic_img, "field 'topicImg'");
		view = finder.findRequiredView(source, R.id.topic_tv, "field 'topicTv'");
		target.topicTv = finder.castView(view, R.id.topic_tv, "field 'topicTv'");
		view = finder.findRequiredView(source, R.id.left_padding, "field 'leftPadding'");
		// The padding fields are declared as plain View, so the found view is assigned without a
		// cast.
		target.leftPadding = view;
		view = finder.findRequiredView(source, R.id.right_padding, "field 'rightPadding'");
		target.rightPadding = view;
		view = finder.findRequiredView(source, R.id.root, "field 'root'");
		target.root = finder.castView(view, R.id.root, "field 'root'");
	}

	@Override
	public void unbind(T target) {
		target.topicImg = null;
		target.topicTv = null;
		target.leftPadding = null;
		target.rightPadding = null;
		target.root = null;
	}
}
