/*
 * A view that inflates its own image layout in every constructor, keeps references to an image
 * view and a text view from it, and is shown or hidden by switching between VISIBLE and GONE.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.player.R;

public class KankanImageView extends RelativeLayout {

	private ImageView bgImg;
	private TextView bgBlur;
	
	public KankanImageView(Context context) {
		super(context);
		initViews();
	}

	public KankanImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public KankanImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.kankan_player_image_view, this);
		bgImg = (ImageView) this.findViewById(R.id.bgImg);
		bgBlur = (TextView) this.findViewById(R.id.bgBlur);
	}

	public void hide() {
		// Any state other than GONE, INVISIBLE included, is switched to GONE, so the view stops
		// taking layout space.
		if (this.getVisibility() != View.GONE) {
			this.setVisibility(View.GONE);
		}
	}

	public void show() {
		if (this.getVisibility() != View.VISIBLE) {
			this.setVisibility(View.VISIBLE);
		}
	}
}
