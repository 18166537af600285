/*
 * Shows the battery charge as a percentage while the view is attached to a window. Attaching
 * registers a receiver for battery-change broadcasts and draws at once from the sticky intent that
 * registration returns. Detaching unregisters the receiver, so attach and detach must stay paired.
 */
package com.cyvolio.kankan.player.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 全屏控制栏上的电量百分比，随电量变化更新。
 */
public class KankanPowerView extends TextView {

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update(intent);
		}
	};

	public KankanPowerView(Context context) {
		super(context);
	}

	public KankanPowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanPowerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Intent sticky = getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (sticky != null) {
			update(sticky);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(mReceiver);
		super.onDetachedFromWindow();
	}

	private void update(Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// A missing level (-1) or a zero scale leaves the old text. Integer division truncates:
		// level 45 of scale 50 gives 90%, and level 1 of 3 gives 33%.
		if (level >= 0 && scale > 0) {
			setText(level * 100 / scale + "%");
		}
	}
}
