package com.quavelio.livestream.report;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    /**
     * The telephony device id (IMEI/MEID), or null when there is none or the app may not read it.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
