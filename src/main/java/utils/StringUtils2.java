/*
 * String helpers for display width and email format checks.
 */
package utils;

import android.util.Patterns;

public final class StringUtils2 {

    public static int getDisplayWidth(String s) {
        int valueLength = 0;
        if (s == null || s.trim().length() == 0) {
            return 0;
        }
        for (int i = 0; i < s.length(); i++) {
            String temp = s.substring(i, i + 1);
            // Characters from U+0391 to U+FFE5, covering Greek, Cyrillic, CJK and full-width
            // forms, count 2 and others count 1, so "ab中" gives 4.
            if (temp.matches("[\u0391-\uffe5]")) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 验证邮箱格式，若符合规则，则返回true
     */
    public static Boolean isEmailAddress(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
