/*
 * Classifies the device's network and tracks its connection state for listeners. init must run
 * before getInstance, which otherwise returns a null sInstance. Queries such as
 * getCurrentNetworkType read the active network from ConnectivityManager and TelephonyManager and
 * map it to a Wi-Fi, unavailable, 2G, 3G, 4G or unknown class. Separately, NetMonitor calls
 * netWorkConnected and netWorkDisconnected. These update currentState and notify the registered
 * NetWorkChangeListener instances only when the state actually changes.
 */
package com.quavelio.livestream.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.quavelio.livestream.env.AppEnvironment;

import java.util.ArrayList;
import java.util.Locale;

public class NetworkHelper {

	/**
	 * Wi-Fi and unavailable use -101 and -1 so they can't clash with the telephony type values 0
	 * to 15 below. The matching class constants reuse those numbers, so getNetworkClassByType maps
	 * them to themselves.
	 */
	public static final int NETWORK_TYPE_UNAVAILABLE = -1;
	public static final int NETWORK_TYPE_WIFI = -101;
	public static final int NETWORK_CLASS_WIFI = -101;
	public static final int NETWORK_CLASS_UNAVAILABLE = -1;
	/** Unknown network class */
	public static final int NETWORK_CLASS_UNKNOWN = 0;
	/** Class of broadly defined "2G" networks */
	public static final int NETWORK_CLASS_2_G = 1;
	/** Class of broadly defined "3G" networks */
	public static final int NETWORK_CLASS_3_G = 2;
	/** Class of broadly defined "4G" networks */
	public static final int NETWORK_CLASS_4_G = 3;
	/** Network type is unknown */
	private static final int NETWORK_TYPE_UNKNOWN = 0;
	/** Current network is GPRS */
	private static final int NETWORK_TYPE_GPRS = 1;
	/** Current network is EDGE */
	private static final int NETWORK_TYPE_EDGE = 2;
	/** Current network is UMTS */
	private static final int NETWORK_TYPE_UMTS = 3;
	/** Current network is CDMA: Either IS95A or IS95B */
	private static final int NETWORK_TYPE_CDMA = 4;
	/** Current network is EVDO revision 0 */
	private static final int NETWORK_TYPE_EVDO_0 = 5;
	/** Current network is EVDO revision A */
	private static final int NETWORK_TYPE_EVDO_A = 6;
	/** Current network is 1xRTT */
	private static final int NETWORK_TYPE_1xRTT = 7;
	/** Current network is HSDPA */
	private static final int NETWORK_TYPE_HSDPA = 8;
	/** Current network is HSUPA */
	private static final int NETWORK_TYPE_HSUPA = 9;
	/** Current network is HSPA */
	private static final int NETWORK_TYPE_HSPA = 10;
	/** Current network is iDen */
	private static final int NETWORK_TYPE_IDEN = 11;
	/** Current network is EVDO revision B */
	private static final int NETWORK_TYPE_EVDO_B = 12;
	/** Current network is LTE */
	private static final int NETWORK_TYPE_LTE = 13;
	/** Current network is eHRPD */
	private static final int NETWORK_TYPE_EHRPD = 14;
	/** Current network is HSPA+ */
	private static final int NETWORK_TYPE_HSPAP = 15;

	private static NetworkHelper sInstance = null;
	private Context mContext;
	/**
	 * Listeners in call order; setNetWorkChangeListener inserts at the front, so the newest is
	 * notified first.
	 */
	private ArrayList<NetWorkChangeListener> mListeners;
	/**
	 * Starts at UNKNOWN (-1) and changes only through netWorkConnected and netWorkDisconnected.
	 */
	private int currentState = -1;

	private static final int UNKNOWN = -1;
	private static final int CONNECTED_WIFI = 1;
	private static final int CONNECTED_MOBILE = 2;
	private static final int DISCONNECT = 3;

	/**
	 * Keeps the context used by isMobileNetwork, isNetworkAvailable and newIsMobileNetwork;
	 * getNetworkClass uses AppEnvironment's context instead.
	 */
	private NetworkHelper(Context context) {
		mContext = context;
		mListeners = new ArrayList<NetWorkChangeListener>();
	}

	public static NetworkHelper getInstance() {
		assert sInstance != null;
		return sInstance;
	}

	/**
	 * Returns a NETWORK_CLASS_* value. A connected Wi-Fi network becomes NETWORK_TYPE_WIFI, a
	 * mobile one takes TelephonyManager's type, and no usable network becomes
	 * NETWORK_TYPE_UNAVAILABLE. A connected network of any other type, or an exception, leaves
	 * NETWORK_TYPE_UNKNOWN and so yields NETWORK_CLASS_UNKNOWN.
	 */
	private int getNetworkClass() {
		int networkType = NETWORK_TYPE_UNKNOWN;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) AppEnvironment
					.getContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = connectivityManager.getActiveNetworkInfo();
			if (network != null && network.isAvailable()
					&& network.isConnected()) {
				int type = network.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					networkType = NETWORK_TYPE_WIFI;
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					TelephonyManager telephonyManager = (TelephonyManager) AppEnvironment
							.getContext().getSystemService(
									Context.TELEPHONY_SERVICE);
					// For example LTE gives 13, which getNetworkClassByType maps to
					// NETWORK_CLASS_4_G (3).
					networkType = telephonyManager.getNetworkType();
				}
			} else {
				networkType = NETWORK_TYPE_UNAVAILABLE;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return getNetworkClassByType(networkType);
	}

	/**
	 * Groups telephony types into generations. Any value not listed, including 0 and types above
	 * 15, falls to NETWORK_CLASS_UNKNOWN.
	 */
	private int getNetworkClassByType(int networkType) {
		switch (networkType) {
		case NETWORK_TYPE_UNAVAILABLE:
			return NETWORK_CLASS_UNAVAILABLE;
		case NETWORK_TYPE_WIFI:
			return NETWORK_CLASS_WIFI;
		case NETWORK_TYPE_GPRS:
		case NETWORK_TYPE_EDGE:
		case NETWORK_TYPE_CDMA:
		case NETWORK_TYPE_1xRTT:
		case NETWORK_TYPE_IDEN:
			return NETWORK_CLASS_2_G;
		case NETWORK_TYPE_UMTS:
		case NETWORK_TYPE_EVDO_0:
		case NETWORK_TYPE_EVDO_A:
		case NETWORK_TYPE_HSDPA:
		case NETWORK_TYPE_HSUPA:
		case NETWORK_TYPE_HSPA:
		case NETWORK_TYPE_EVDO_B:
		case NETWORK_TYPE_EHRPD:
		case NETWORK_TYPE_HSPAP:
			return NETWORK_CLASS_3_G;
		case NETWORK_TYPE_LTE:
			return NETWORK_CLASS_4_G;
		default:
			return NETWORK_CLASS_UNKNOWN;
		}
	}

	public static String getWifiIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				int ipAddr = wifiInfo.getIpAddress();
				return String.format(Locale.US,
						"%d.%d.%d.%d",
						(ipAddr & 0xff), (ipAddr >> 8 & 0xff),
						(ipAddr >> 16 & 0xff), (ipAddr >> 24 & 0xff));
			}
		}
		// Null when Wi-Fi is disabled or there is no connection info.
		return null;
	}

	/**
	 * Replaces any earlier instance, dropping its listeners and recorded state.
	 */
	public static void init(Context context) {
		sInstance = new NetworkHelper(context);
	}

	/**
	 * Checks the Wi-Fi network itself, connected or still connecting, whether or not it is the
	 * active network.
	 */
	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return activeNetInfo.isConnectedOrConnecting();
	}

	public int getCurrentNetworkType() {
		return getNetworkClass();
	}

	/**
	 * Labels the class from getNetworkClass as "2G", "3G", "4G" or "Wi-Fi", with "无" for
	 * unavailable and "未知" for unknown.
	 */
	public String getCurrentNetworkTypeString() {
		int networkType = getNetworkClass();
		String result = "未知";
		 switch (networkType) {
		 case NETWORK_CLASS_2_G:
		 result = "2G";
		 break;
		 case NETWORK_CLASS_3_G:
		 result = "3G";
		 break;
		 case NETWORK_CLASS_4_G:
		 result = "4G";
		 break;
		 case NETWORK_CLASS_WIFI:
		 result = "Wi-Fi";
		 break;
		 case NETWORK_CLASS_UNAVAILABLE:
		 result = "无";
		 break;
		 default:
		 result = "未知";
		 break;
		 }
		return result;
	}

	public int getCurrentState() {
		return currentState;
	}

	/**
	 * Returns "error" if currentState holds a value outside the four state codes.
	 */
	public String getCurrentStateString() {
		String result = "error";
		switch (currentState) {
			case UNKNOWN:
				result = "UNKNOWN";
				break;
			case CONNECTED_WIFI:
				result = "CONNECTED_WIFI";
				break;
			case CONNECTED_MOBILE:
				result = "CONNECTED_MOBILE";
				break;
			case DISCONNECT:
				result = "DISCONNECT";
				break;
		}
		return result;
	}

	/**
	 * True for an active mobile network that is connected or still connecting; newIsMobileNetwork
	 * requires it to be fully connected.
	 */
	public boolean isMobileNetwork() {
		boolean result = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			result = info.isConnectedOrConnecting();
		}
		return result;
	}

	/**
	 * True only when an active network exists and reports itself available. A missing
	 * ConnectivityManager or active network gives false.
	 */
	public boolean isNetworkAvailable() {
		boolean result = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			result = false;
		} else {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo == null) {
				result = false;
			} else {
				result = activeNetworkInfo.isAvailable();
			}
		}
		return result;
	}

	/**
	 * Repeated events for the same kind of connection are dropped, so listeners hear only
	 * transitions, e.g. Wi-Fi to mobile or disconnect to Wi-Fi.
	 */
	public void netWorkConnected(boolean isWifi) {
		if ((isWifi && currentState == CONNECTED_WIFI)
			|| (!isWifi && currentState == CONNECTED_MOBILE)) {
				return;
		}
		currentState = isWifi? CONNECTED_WIFI : CONNECTED_MOBILE;
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onNetWorkConnected(isWifi);
		}
	}

	/**
	 * Ignores repeats while already DISCONNECT. Otherwise the disconnect reaches each listener
	 * through its onStreamConnected callback.
	 */
	public void netWorkDisconnected() {
		if (currentState == DISCONNECT) {
			return;
		}
		currentState = DISCONNECT;
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).onStreamConnected();
		}
	}

	public boolean newIsMobileNetwork() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		return (info != null &&
			info.getType() == ConnectivityManager.TYPE_MOBILE &&
			info.isConnected()
		);
	}

	public void removeAllNetWorkChangeListeners() {
		mListeners.clear();
	}

	public void removeNetWorkChangeListener(NetWorkChangeListener listener) {
		// Matches by identity and removes the first match only. The break is needed because len is
		// cached and removal shifts later items.
		for (int i = 0, len = mListeners.size(); i < len; i++) {
			if (mListeners.get(i) == listener) {
				mListeners.remove(i);
				break;
			}
		}
	}

	/**
	 * Adds at index 0 with no duplicate check, so the same listener added twice is notified twice.
	 */
	public void setNetWorkChangeListener(NetWorkChangeListener listener) {
		mListeners.add(0, listener);
	}

	/**
	 * onStreamConnected is called by netWorkDisconnected and onNetWorkConnected by
	 * netWorkConnected.
	 */
	public interface NetWorkChangeListener {
		public void onStreamConnected();

		public void onNetWorkConnected(boolean isWifi);
	}

}
