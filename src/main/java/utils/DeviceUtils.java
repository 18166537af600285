/*
 * Produces a stable device UUID. The first call derives it from a device identifier, stores it in
 * the default SharedPreferences under "d-uuid", and later calls return the stored string. The
 * identifier is tried as the telephony device ID, then the Wi-Fi MAC, then ANDROID_ID. Each
 * hardware source is read only when its permission check passes.
 */
package utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 此类用于提供设备相关的信息
 */
public final class DeviceUtils {
    /**
     * 获取设备的唯一标识，生成后保存在偏好设置中
     *
     * @param context Context
     */
    public static String getDeviceUuid(Context context) {
        String uuid = null;
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A non-empty stored value returns at once, so the identifier sources are read only until
        // a value has been saved.
        uuid = settings.getString("d-uuid", null);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        String id = getDeviceIdentifier(context);
        // Both halves come from the same 32-bit hash. The high half is the hash sign-extended to a
        // long, and the low half is the hash shifted into its upper 32 bits. For a hash of 1 this
        // gives 00000000-0000-0001-0000-000100000000.
        uuid = new UUID(id.hashCode(), ((long) id.hashCode() << 32))
                .toString();
        settings.edit().putString("d-uuid", uuid).apply();
        return uuid;
    }

    @SuppressLint("NewApi")
    private static boolean hasPermission(Context context, String permission) {
        boolean result = false;
        // From API 23 the runtime permission check is used; on older releases the PackageManager
        // is asked about this app's own package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            result = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    /**
     * Tries the telephony device ID, then the Wi-Fi MAC, then ANDROID_ID, each only while the
     * previous result is empty (or the fixed MAC placeholder). Any other exception gives "".
     */
    private static String getDeviceIdentifier(Context context) {
        String id = null;
        try {
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The SecurityException is caught here rather than by the outer catch, so the
                // Wi-Fi and ANDROID_ID fallbacks still run.
                try {
                    id = tm.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(id) && hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                //WiFi MAC
                id = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            }
            // 设备ID或是WiFi MAC的均为空
            if (TextUtils.isEmpty(id) || "02:00:00:00:00:00".equals(id)) {
                id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            id = "";
            e.printStackTrace();
        }
        return id;
    }
}
