/*
 * Answers connectivity questions through ConnectivityManager: whether any network is up, whether
 * Wi-Fi or mobile data is available, and which kind of network is active. The active network can
 * be reported as a platform type code, a 0/1/-1 state, a text label or a NetType value. Each query
 * reads the current state afresh; nothing is cached. ifNetworkErrorToast also shows a toast to the
 * user when no network is found.
 */
package com.quavelio.starspace.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavelio.starspace.R;
import com.quavelio.starspace.SZApp;

import java.util.Locale;

import utils.ui.ToastUtil;

/**
 * 网络工具
 */
public class NetworkUtil {
	
	/***
	 * 网络类型
	 *
	 */
	public static enum NetType {
		WIFI,
		CMNET,
		CMWAP,
		NONENET
	}
	
	/**
	 * 
	 * isNetworkAvailable:检查网络是否可用.
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} 
		
		// True as soon as any known network is connected or even still connecting, not only the
		// active one.
		NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * 判断网络是否可用，如果不可用，吐丝.
	 * @return boolean true没有网络 false有网络
	 */
	public static boolean ifNetworkErrorToast(){
		// The return value is inverted: true means no network, in which case the toast has already
		// been shown.
		if (!isNetworkConnected()) {
			ToastUtil.show(R.string.net_error_mobile_live);
			return true;
		}
		return false;
	}
	
	/***
	 * 是否连接网络
	 * @return
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) SZApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		if (ni != null) {
			// This checks availability, not an established connection, unlike getNetState and
			// getNetType, which use isConnected.
			return ni.isAvailable();
		} else {
			return false;
		}
	}
	
	/**
	 * 是否连接WIFI
	 * @return
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) SZApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		if (ni != null) {
			return ni.isAvailable();
		} else {
			return false;
		}
	}
	
	/**
	 * 是否连接移动网络
	 * @return
	 */
	public static boolean isMobileConnected() {
		ConnectivityManager cm = (ConnectivityManager) SZApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		if (ni != null) {
			return ni.isAvailable();
		} else {
			return false;
		}
	}
	
	/***
	 * 获取连接的网络类型
	 * @return
	 */
	public static int getConnectedType() {
		ConnectivityManager cm = (ConnectivityManager) SZApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		
		// Returns a ConnectivityManager TYPE_ constant for the active network, or -1 when there is
		// none or it is unavailable.
		if (ni != null && ni.isAvailable()) {
			return ni.getType();
		} else {
			return -1;
		}
	}
	
	/***
	 * 获取网络状态-- 0.wifi 1.移动网络 -1.无网络
	 * @return
	 */
	public static int getNetWorkState() {
		// Wi-Fi is checked first, so if both Wi-Fi and mobile are available the result is 0.
		if (NetworkUtil.isWifiConnected()) {
			return 0;
		} else if (NetworkUtil.isMobileConnected()) {
			return 1;
		} else {
			return -1;
		}
	}
	
	/** 
     * 获取网络类型
     *  
     * @return "wifi"、"mobile"、"other"，未连接时为"no connect"
     */
    public static String getNetType() {
        ConnectivityManager cm = (ConnectivityManager) SZApp.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        String netWorktype = "";
        if (networkInfo != null && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            // All four mobile variants map to "mobile"; any other type, for example ethernet, is
            // reported as "other".
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    netWorktype = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                	netWorktype = "mobile";
                	break;
                default:
                	netWorktype = "other";
            }
        } else {
            netWorktype = "no connect";
        }
        return netWorktype;
    }
    
    public static boolean getNetState(){
        ConnectivityManager cm = (ConnectivityManager) SZApp.getAppContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
    
	
    /****
     * 获取网络连接类型
     * @return
     */
    public static NetType getAPNType() {
        ConnectivityManager cm = (ConnectivityManager) SZApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            // 这说明：一个网络连接信息不可用
            return NetType.NONENET;
        }

        int type = info.getType();
        // Mobile access is CMNET only when the extra info equals "cmnet", ignoring case. Any other
        // value, including null, gives CMWAP.
        if (type == ConnectivityManager.TYPE_MOBILE) {
            // 表示cmnet或cmwap接入
            String extraInfo = info.getExtraInfo();
            if (extraInfo != null && extraInfo.toLowerCase(Locale.getDefault()).equals("cmnet")) {
                return NetType.CMNET;
            } else {
                return NetType.CMWAP;
            }
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        } else {
            // Active networks that are neither mobile nor Wi-Fi are also reported as NONENET.
            return NetType.NONENET;
        }
    }

}
