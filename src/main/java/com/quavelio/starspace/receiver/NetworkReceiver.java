/*
 * Runs on each connectivity broadcast and classifies the network as 1 (Wi-Fi connected), 0 (mobile
 * connected) or -1 (neither). A new value is stored in Global.netState and posted as a
 * NetworkEvent, with a toast when the network is lost while the app is visible. An unchanged Wi-Fi
 * state posts NetworkEvent(2).
 */
package com.quavelio.starspace.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.quavelio.starspace.Global;
import com.quavelio.starspace.R;
import com.quavelio.starspace.event.NetworkEvent;

import de.greenrobot.event.EventBus;

import utils.AppVisibilityUtil;
import utils.ui.ToastUtil;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			State wifiState = null;
			State mobileState = null;
			int oldState;

			NetworkInfo wifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null) {
				synchronized (wifiInfo) {
					wifiState = wifiInfo.getState();
				}
			}

			NetworkInfo mobileInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null) {
				synchronized (mobileInfo) {
					mobileState = mobileInfo.getState();
				}
			}

			// if there is a network
			if ((wifiState != null && State.CONNECTED == wifiState)) {
				oldState = 1;
			} else if (mobileState != null && State.CONNECTED == mobileState) {
				oldState = 0;
			} else if (wifiState != null && mobileState != null
					&& State.CONNECTED != wifiState && State.CONNECTED != mobileState) {
				// there is no any network
				oldState = -1;
			} else {
				// if there is an unknow state, set the badnetwork state
				oldState = -1;
			}
			// The toast fires only on a transition to -1 while the app is visible, so repeated -1
			// broadcasts stay silent.
			if (oldState != Global.netState) {
				if (oldState == -1 && AppVisibilityUtil.isAppVisible(context)) {
					//only show error for first time
					ToastUtil.show(R.string.tip_network_error);
				}
				Global.netState = oldState;
				EventBus.getDefault().post(new NetworkEvent(oldState));
			} else {
				// An unchanged state of 0 or -1 posts nothing.
				if (Global.netState == 1) {
					EventBus.getDefault().post(
							new NetworkEvent(2));
				}
			}

		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

}
