/*
 * Phone helpers. getDeviceId returns the UUID stored by DeviceUtils.getDeviceUuid, and the number
 * helpers validate, group and ungroup 11-digit mobile numbers starting with 1.
 */
package utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机设备相关工具类
 */
public final class PhoneUtils {

    public static String getDeviceId(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        try {
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
        } catch (SecurityException e) {
            tmDevice = tmSerial = "";
        }

        androidId = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return DeviceUtils.getDeviceUuid(ctx);
    }

    /**
     * 格式化手机号码，按 3-4-4 位以空格分组
     */
    public static String formatPhoneNumber(String phoneNumber) {
        // Only numbers passing isValidPhoneNumber reach the substrings, so these always have 11
        // characters. For example, 13812345678 becomes "138 1234 5678", and any other input gives
        // an empty string.
        if (!isValidPhoneNumber(phoneNumber)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(phoneNumber)) {
            sb.append(phoneNumber.substring(0, 3)).append(" ").append(phoneNumber.substring(3, 7))
                    .append(" ").append(phoneNumber.substring(7, 11));
        }
        return sb.toString();
    }

    /**
     * 去除空格
     */
    public static String removeSpaces(String phoneNumber) {
        // Removes only ASCII spaces, undoing formatPhoneNumber's grouping.
        phoneNumber = phoneNumber.replace(" ", "");
        return phoneNumber;
    }

    /**
     * 校验手机号是否合法
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // The whole string must be 1, then a digit from 3 to 9, then nine more digits; the pattern
        // is compiled on every call.
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

}
