/*
 * A lock toggle button: each click flips its selected state, where selected means locked, and
 * passes the new state to the callback if one is set. Each constructor registers the view as its
 * own click listener, so setting another click listener on it stops the toggling.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 锁屏按钮：点击切换锁定状态（选中即锁定），并通知回调。
 */
public class KankanLockView extends ImageView implements View.OnClickListener {

	public interface Callback {
		void onActionLockMode(boolean lockMode);
	}

	private Callback mCallback;

	public KankanLockView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public KankanLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public KankanLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		boolean locked = !isSelected();
		setSelected(locked);
		if (mCallback != null) {
			mCallback.onActionLockMode(locked);
		}
	}
}
