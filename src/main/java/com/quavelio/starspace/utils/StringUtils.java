package com.quavelio.starspace.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Small string checks and the reading of id parameters that callers put as long, int or text.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern LETTERS = Pattern.compile("^[A-Za-z]*$");

    /** The id under key in the arguments, stored as a number or as text; 0 when absent. */
    public static long getParam(String key, Bundle bundle) {
        return getParam(key, bundle, 0);
    }

    public static long getParam(String key, Bundle bundle, long defaultValue) {
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** The id under key in the intent's extras, stored as a number or as text; 0 when absent. */
    public static long getParam(String key, Intent intent) {
        return getParam(key, intent, 0);
    }

    public static long getParam(String key, Intent intent, long defaultValue) {
        return intent == null ? defaultValue : getParam(key, intent.getExtras(), defaultValue);
    }

    /** A count with thousands separators. */
    public static String formatInt(long value) {
        return FormatUtil.formatFansNum(value);
    }

    /** Whether the text has any character that is not an ASCII letter. */
    public static boolean existUnletter(String text) {
        return text != null && !LETTERS.matcher(text).matches();
    }

    /** Whether the text is a mainland mobile number (11 digits starting with 13 to 19). */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
    }

    /** Whether the text is an http, https or ftp address. */
    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && URL.matcher(url.trim()).matches();
    }
}
