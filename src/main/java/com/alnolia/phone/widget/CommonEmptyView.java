/*
 * Vertical, centered placeholder built in code from a progress spinner, two text lines and a
 * refresh button. It switches between a loading state that shows only the spinner and a loaded
 * state that shows the two texts, while the button is shown or hidden separately.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 内容为空或加载失败时的占位视图：加载中显示进度圈，加载完后显示上下两行文字和可选的刷新按钮。
 */
public class CommonEmptyView extends LinearLayout {

	private ProgressBar mProgress;
	private TextView mTopText;
	private TextView mBottomText;
	private Button mRefreshBtn;

	public CommonEmptyView(Context context) {
		super(context);
		init(context);
	}

	public CommonEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		mTopText = new TextView(context);
		mBottomText = new TextView(context);
		mRefreshBtn = new Button(context);
		// The button shows the platform's OK text.
		mRefreshBtn.setText(android.R.string.ok);
		mTopText.setGravity(Gravity.CENTER);
		mBottomText.setGravity(Gravity.CENTER);
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mTopText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mBottomText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Starts in the loaded state; the hide call is needed because changeEmptyViewToLoaded
		// leaves the button as it is.
		changeEmptyViewToLoaded();
		hideRefreshBtn();
	}

	/** 显示进度圈，隐藏文字与按钮 */
	public void changeEmptyViewToLoading() {
		mProgress.setVisibility(View.VISIBLE);
		mTopText.setVisibility(View.GONE);
		mBottomText.setVisibility(View.GONE);
		// Loading also hides the button, so it has to be shown again afterwards if wanted.
		mRefreshBtn.setVisibility(View.GONE);
	}

	/** 隐藏进度圈，显示文字 */
	public void changeEmptyViewToLoaded() {
		mProgress.setVisibility(View.GONE);
		mTopText.setVisibility(View.VISIBLE);
		// Leaves the refresh button untouched; call showRefreshBtn or hideRefreshBtn afterwards as
		// needed.
		mBottomText.setVisibility(View.VISIBLE);
	}

	public void setTopText(int resId) {
		mTopText.setText(resId);
	}

	public void setBottomText(int resId) {
		mBottomText.setText(resId);
	}

	public void showRefreshBtn() {
		mRefreshBtn.setVisibility(View.VISIBLE);
	}

	public void hideRefreshBtn() {
		mRefreshBtn.setVisibility(View.GONE);
	}

	public void setRefreshBtnOnClickListener(View.OnClickListener listener) {
		mRefreshBtn.setOnClickListener(listener);
	}
}
