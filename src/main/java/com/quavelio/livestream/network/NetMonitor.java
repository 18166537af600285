/*
 * Receives connectivity broadcasts and turns them into connect or disconnect events on the
 * NetworkHelper singleton, which must already be initialised. Each CONNECTIVITY_ACTION is checked
 * against the active network. A missing or unavailable active network reports a disconnect. A
 * Wi-Fi or other network first runs onNetworkSwitched, then reports the connection with its Wi-Fi
 * flag, then calls LivePortalUtils.netChanged.
 */
package com.quavelio.livestream.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.quavelio.livestream.config.RtmpManager;
import com.quavelio.jni.LivePortalUtils;
import com.quavelio.livestream.liveplay.stateManage.StateFlags;
import com.quavelio.livestream.log.Logger2;

public class NetMonitor extends BroadcastReceiver {

	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;

	private boolean wifiAvailable;

	private String wifiType = "WIFI";

	private static final String TAG = "NetMonitor";

	private String wifiStateToString(int state) {
		String wifiState = null;
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLING:
			wifiState = "DISABLING";
			break;
		case WifiManager.WIFI_STATE_DISABLED:
			wifiState = "DISABLED";
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			wifiState = "ENABLING";
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			wifiState = "ENABLED";
			break;
		default:
			wifiState = "unknown wifi state";
			break;
		}
		return wifiState;
	}

	/**
	 * Asks RtmpManager to handle the change only when StateFlags reports both 32768 and 65536 as
	 * set. It runs before NetworkHelper records the new state.
	 */
	private void onNetworkSwitched() {
		if (StateFlags.hasFlags(32768)
				&& StateFlags.hasFlags(65536)) {
			RtmpManager.getInstance().notifyNetChange();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			// Network the broadcast is about, read from the intent extras; only the Wi-Fi branch
			// uses it.
			NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(
					ConnectivityManager.EXTRA_NETWORK_INFO);
			//当前网络不可用
			if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
				Logger2.log(TAG, "网络关闭");
				//网络状态断开
				NetworkHelper.getInstance().netWorkDisconnected();

			} else {
				//可用网络的type(WiFi还是mobile)
				String type = activeNetInfo.getTypeName();
				if (wifiType.equals(type)) {
					// A Wi-Fi broadcast is acted on only when its network's state equals the
					// active network's state; otherwise nothing is reported or notified.
					if (activeNetInfo.getState() == networkInfo.getState()) {
						Logger2.log(TAG, "WIFI");
						onNetworkSwitched();
						NetworkHelper.getInstance().netWorkConnected(true);

						LivePortalUtils.netChanged();

					}
				} else {
					// Any active type name other than "WIFI" is treated as mobile and reported
					// with isWifi false, with no state comparison against the broadcast's network.
					Logger2.log(TAG, "移动");
					onNetworkSwitched();
					NetworkHelper.getInstance().netWorkConnected(false);
					LivePortalUtils.netChanged();
				}
			}
		}
	}

}
