/*
 * Supplies app and device identity values for reports, caching each in a static field after the
 * first lookup. Version name and code come from the package manager; the peer id is read from
 * private shared preferences or, when none is stored, built from the first non-empty device
 * identifier, hex-encoded, suffixed and saved back so later runs reuse it.
 */
package com.quavelio.livestream.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavelio.livestream.env.AppEnvironment;
import com.quavelio.livestream.log.Logger2;

import java.util.UUID;

public class PeerIdUtil
{
    private static String appVersionName;

    private static String TAG = "PeerIDUtil";

    private static int    appVersionCode;

    public static String getVersionName(Context context)
    {
        if (appVersionName == null)
        {
            try
            {
                appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS).versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {

                // The fallback is cached like a real value, so later calls do not retry the
                // lookup.
                appVersionName = "1.0.0.0";

            }
        }
        return appVersionName;
    }

    public static int getVersionCode(Context context)
    {
        // Zero doubles as the not-yet-loaded marker, so a failed lookup or a real code of 0 is
        // retried on every call.
        if (appVersionCode == 0)
        {
            try
            {
                appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS).versionCode;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                appVersionCode = 0;
            }
        }
        return appVersionCode;
    }

    public static String getPackageName(Context context)
    {
        return context.getPackageName();
    }

    private static String peerId;

    public static String getPeerId(Context context)
    {

        if (peerId == null)
        {
            SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            String peerid = sp.getString("peerID", "");
            // A stored value is already in its final encoded form and is returned as is, skipping
            // the build below.
            if (!TextUtils.isEmpty(peerid))
            {
                peerId = peerid;
            }
        }

        if (peerId == null)
        {

            String deviceId = DeviceInfo.getDeviceId(context);

            String macAddr = NetworkInfo2.getMacAddress(context);

            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            String ipAddr = NetworkInfo2.getIpAddress(context);

            // Sources are tried in order: Android ID unless empty or equal to the rejected fixed
            // value, then MAC address, device id, IP address, and finally a random UUID.
            if (!TextUtils.isEmpty(android_id) && !android_id.equals("9774d56d682e549c"))
            {
                peerId = android_id;
            }
            else if (!TextUtils.isEmpty(macAddr))
            {
                peerId = macAddr;
            }
            else if (!TextUtils.isEmpty(deviceId))
            {
                peerId = deviceId;
            }
            else if (!TextUtils.isEmpty(ipAddr))
            {
                peerId = ipAddr;
            }
            else
            {
                Logger2.debug(TAG, "GET PEERID FAILED,USE UUID");
                peerId = UUID.randomUUID().toString();
            }

            // hex-encode the first 8 characters into 16 upper-case hex digits
            char[] cArr = new char[16];
            // The bound i*2 < 15 stops after i = 7; each char yields its high then low nibble,
            // e.g. 'a' (0x61) becomes "61".
            for (int i = 0; i < peerId.length() && i * 2 < 15; i++)
            {
                char hex = (char) (peerId.charAt(i) >> 4);

                cArr[i * 2] = hex < 10 ? (char) (hex + '0') : (char) (hex - 10 + 'A');
                hex = (char) (peerId.charAt(i) & 0xf);
                cArr[i * 2 + 1] = hex < 10 ? (char) (hex + '0') : (char) (hex - 10 + 'A');
            }

            peerId = new String(cArr);

            // With a source of at least 8 characters the saved id is 20 characters long.
            peerId += "003V";

            SharedPreferences sp = AppEnvironment.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);

            SharedPreferences.Editor ed = sp.edit();
            ed.putString("peerID", peerId);
            // commit() writes synchronously, so the id is stored before it is returned.
            ed.commit();
        }

        return peerId;
    }
}
