/*
 * A buffering indicator that inflates its layout into itself in every constructor, then looks up
 * the dot animation and the label. It starts with the portrait text size. changeLoadingStyle
 * switches dot size, spacing and text size between full screen and the other play modes and
 * restarts the dots. setBufferingProgress updates the label, and show/hide toggle visibility.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.player.R;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

import utils.ui.LoadingDots;

public class KankanBufferingView extends RelativeLayout {

	private LoadingDots mPbBuffering;
	private TextView mTvBuffering;

	public KankanBufferingView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.kankan_player_buffering_view, this);
		initViews();
	}

	public KankanBufferingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.kankan_player_buffering_view, this);
		initViews();
	}

	public KankanBufferingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.kankan_player_buffering_view, this);
		initViews();
	}

	private void initViews() {
		mPbBuffering = (LoadingDots) findViewById(R.id.pb_buffering);
		mTvBuffering = (TextView) findViewById(R.id.tv_buffering);
		//默认样式为竖屏样式，同时竖屏是默认进入播放器页面
		mTvBuffering.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.loading_portrait_txt_size));
	}
	
	/**
	 * 根据横竖屏修改指示器的样式
	 * @param screenType
	 */
	public void changeLoadingStyle(int screenType) {
		// 停止并释放当前的圆点动画
		if (mPbBuffering.dotsAnimation != null) {
			// The running animation is ended and released before the dimensions change, so the
			// dots are rebuilt at the new size instead of going on with the old animation.
			mPbBuffering.dotsAnimation.end();
			mPbBuffering.dotsAnimation = null;
		}
		// Only play mode 0 (full screen) gets the landscape sizes; window (1) and mini window (2)
		// fall to the portrait sizes.
		if (KankanPlayerUtils.isPlayModeFullScreenType(screenType)) {
			mPbBuffering.setDotsSize(getResources().getDimensionPixelSize(
					R.dimen.loading_landscape_dot_size));
			mPbBuffering.setDotsSpace(getResources().getDimensionPixelSize(
					R.dimen.loading_landscape_dot_space));
			mTvBuffering.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.loading_landscape_txt_size));
		} else {
			mPbBuffering.setDotsSize(getResources().getDimensionPixelSize(
					R.dimen.loading_portrait_dot_size));

			mPbBuffering.setDotsSpace(getResources().getDimensionPixelSize(
					R.dimen.loading_portrait_dot_space));

			mTvBuffering.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.loading_portrait_txt_size));
		}
		// 动画未运行时重新创建并启动
		if (mPbBuffering.dotsAnimation == null || !mPbBuffering.dotsAnimation.isRunning()) {
			// Rebuilds the dots at the dimensions just set and starts the jump animation again.
			mPbBuffering.buildDots();
			mPbBuffering.startJumping();
		}
	}

	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			// GONE removes the view from the layout. An INVISIBLE view is left as it is, because
			// only VISIBLE is checked.
			setVisibility(View.GONE);
		}
	}

	public void setBufferingProgress(int process) {
		// Only 1 to 100 inclusive shows a number: 45 gives the prefix string, "45", then the
		// suffix string. 0, negatives and values above 100 show the plain loading text.
		if(process > 0 && process <= 100){
			mTvBuffering.setText(getResources().getString(R.string.player_loading_already_x)+ process + getResources().getString(R.string.player_loading_end));
		} else {
			mTvBuffering.setText(R.string.player_loading);
		}
	}

	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}

}
