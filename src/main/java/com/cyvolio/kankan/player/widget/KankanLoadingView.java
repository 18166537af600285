/*
 * A loading panel that inflates its layout into itself in every constructor and keeps the logo,
 * line, title and tip views. Title and tip text are set directly, with null turned into "". The
 * VIP flag controls the text colours and the large-style flag is recorded. show/hide switch
 * between VISIBLE and INVISIBLE.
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

public class KankanLoadingView extends RelativeLayout {

	/**
	 * Starts false, so a first setLoadingStyle(false) changes nothing and the colours stay as
	 * inflated.
	 */
	private boolean mVipStyle;

	private boolean mLargeStyle;

	private ImageView mIvLoadingLogo;
	private ImageView mIvLoadingLine;

	private TextView mTvLoadingTitle;
	private TextView mTvLoadingTip;

	public KankanLoadingView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.kankan_player_loading_view, this);
		initViews();
	}

	public KankanLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.kankan_player_loading_view, this);
		initViews();
	}

	public KankanLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.kankan_player_loading_view, this);
		initViews();
	}

	private void initViews() {
		mIvLoadingLogo = (ImageView) findViewById(R.id.iv_loading_logo);
		mIvLoadingLine = (ImageView) findViewById(R.id.iv_loading_line);
		mTvLoadingTitle = (TextView) findViewById(R.id.tv_loading_title);
		mTvLoadingTip = (TextView) findViewById(R.id.tv_loading_tip);
	}

	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			// INVISIBLE keeps the panel's space in the layout, unlike the GONE used by the
			// buffering and image views; only a VISIBLE panel is changed.
			setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @param largeStyle show in big size
	 */
	public void setLoadingDisplayMode(boolean largeStyle) {
		if (mLargeStyle != largeStyle) {
			mLargeStyle = largeStyle;
		}
	}

	/**
	 * @param vipStyle is vip and change styles to vip
	 */
	public void setLoadingStyle(boolean vipStyle) {
		if (mVipStyle != vipStyle) {
			mVipStyle = vipStyle;
			// Only a change to non-VIP resets the title and tip to the normal colour lists; a
			// change to VIP updates the flag alone.
			if (!mVipStyle) {
				mTvLoadingTitle.setTextColor(getResources().getColorStateList(R.color.controller_loading_text_title_normal_textcolor));
				mTvLoadingTip.setTextColor(getResources().getColorStateList(R.color.controller_loading_text_tip_normal_textcolor));
			}
		}
	}

	/**
	 * @param loadingTip
	 *            the loading_tip to set
	 */
	public void setLoadingTip(String loadingTip) {
		// A null tip is shown as empty text instead of being passed to setText.
		loadingTip = (loadingTip == null) ? "" : loadingTip;
		mTvLoadingTip.setText(loadingTip);
	}

	/**
	 * @param loadingTitle
	 *            the loading_title to set
	 */
	public void setLoadingTitle(String loadingTitle) {
		loadingTitle = (loadingTitle == null) ? "" : loadingTitle;
		mTvLoadingTitle.setText(loadingTitle);
	}
	
	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}

}
