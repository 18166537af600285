/*
 * Shows the network type while attached to a window. It registers for connectivity-change
 * broadcasts on attach, refreshes at once, and unregisters on detach. Each refresh asks the
 * connectivity service for the active network instead of reading the broadcast.
 */
package com.cyvolio.kankan.player.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 全屏控制栏上的网络状态：WIFI、移动网络或无网络，随网络变化更新。
 */
public class KankanWifiView extends TextView {

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	};

	public KankanWifiView(Context context) {
		super(context);
	}

	public KankanWifiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KankanWifiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getContext().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		update();
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(mReceiver);
		super.onDetachedFromWindow();
	}

	private void update() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing service, no active network, or a network that is not yet connected each leave
		// the text empty. Networks other than wifi show the platform's type name, such as MOBILE.
		if (info == null || !info.isConnected()) {
			setText("");
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			setText("WIFI");
		} else {
			setText(info.getTypeName());
		}
	}
}
