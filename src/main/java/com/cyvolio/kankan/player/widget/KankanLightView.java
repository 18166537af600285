/*
 * A hidden, centered label that, during a brightness gesture, writes its level to the window's
 * screenBrightness and shows that level as a percentage. Callers start with onGestureLightBegin,
 * send deltas to onGestureLightChange and end with onGestureLightFinish, which only hides the
 * label and leaves the brightness as it is.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 手势调亮度时显示的提示，并调节窗口的亮度。
 */
public class KankanLightView extends TextView {

	private Window mWindow;
	private float mBrightness;

	public KankanLightView(Context context) {
		super(context);
		init();
	}

	public KankanLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KankanLightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setVisibility(GONE);
	}

	/**
	 * 开始调节：从窗口当前的亮度开始（窗口未指定时取 0.5）。
	 */
	public void onGestureLightBegin(Window window) {
		mWindow = window;
		float current = window == null ? -1f : window.getAttributes().screenBrightness;
		// A negative screenBrightness means the window follows the system setting, so the gesture
		// starts from 0.5.
		mBrightness = current < 0 ? 0.5f : current;
		update();
		setVisibility(VISIBLE);
	}

	/**
	 * delta 为手指移动距离占视图高度的比例，向上为正。
	 */
	public void onGestureLightChange(float delta) {
		// Clamped to between 0.01 and 1, so the brightness never reaches 0; for example, 0.5 + 0.7
		// gives 1, shown as 100%.
		mBrightness = Math.max(0.01f, Math.min(1f, mBrightness + delta));
		if (mWindow != null) {
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.screenBrightness = mBrightness;
			// setAttributes is what applies the changed params to the window; changing lp alone
			// does not.
			mWindow.setAttributes(lp);
		}
		update();
	}

	public void onGestureLightFinish() {
		setVisibility(GONE);
	}

	public int getLightPercent() {
		return Math.round(mBrightness * 100);
	}

	private void update() {
		setText(getLightPercent() + "%");
	}
}
