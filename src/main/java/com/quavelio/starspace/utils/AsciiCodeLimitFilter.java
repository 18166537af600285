/*
 * Input filter that lets an edit through only when every inserted character is in the 0–127 range;
 * otherwise it drops the whole inserted chunk, not just the offending characters.
 */
package com.quavelio.starspace.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class AsciiCodeLimitFilter implements InputFilter {

    private boolean isStringAsciiCode(String srcStr) {
        boolean result = false;
        if (!TextUtils.isEmpty(srcStr)) {
            char[] array = srcStr.toCharArray();
            for (int i = 0; i < array.length; i++) {
                // Casting to byte keeps the low 8 bits and casting back sign-extends, so only
                // values 0–127 come back unchanged; for example 'é' (233) becomes 0xFFE9 and
                // fails.
                char a = (char) (byte) array[i];
                if (a != array[i]) {
                    return false;
                }
            }

            result = true;
        }

        return result;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String subSource = source.subSequence(start, end).toString();
        if (isStringAsciiCode(subSource)) {
            return null;
        }
        return "";
    }
}
