/*
 * Rejects an insert unless every inserted char is printable ASCII (space to tilde, CR or LF); an
 * accepted insert is returned as null and kept unchanged, a rejected one as an empty string.
 */
package com.quavelio.starspace.utils.text;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class AsciiCodeLimitFilter implements InputFilter {
    /**
     * Returns true only for non-empty text whose every char survives a narrowing cast to byte and
     * back, which holds for 0 to 127 and for 0xFF80 to 0xFFFF.
     */
    private boolean isStringAsciiCode(String content) {
        boolean isAscii = false;
        if (!TextUtils.isEmpty(content)) {
            char[] stringChars = content.toCharArray();
            for (int i = 0; i < stringChars.length; i++) {
                if ((char) (byte) stringChars[i] != stringChars[i]) {
                    return isAscii;
                }
            }
            isAscii = true;
        }
        return isAscii;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        isStringAsciiCode(source.subSequence(start, end).toString());
        return TextUtil.isPrintableAsciiOnly(source.subSequence(start, end)) ? null : "";
    }
}
