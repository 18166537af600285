/*
 * Shows the current time as a two-digit hour and minute while the view is attached to a window.
 * Attaching registers for the once-a-minute tick and for manual clock or time zone changes, then
 * draws at once so the text is right before the first tick. Detaching unregisters the receiver.
 */
package com.cyvolio.kankan.player.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;

/**
 * 全屏控制栏上的当前时间（时:分），每分钟更新。
 */
public class KankanTimerView extends TextView {

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	};

	public KankanTimerView(Context context) {
		super(context);
	}

	public KankanTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getContext().registerReceiver(mReceiver, filter);
		update();
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(mReceiver);
		super.onDetachedFromWindow();
	}

	private void update() {
		// A new Date is read on each call, so every broadcast shows the time at which it was
		// handled.
		setText(DateFormat.format("kk:mm", new Date()));
	}
}
