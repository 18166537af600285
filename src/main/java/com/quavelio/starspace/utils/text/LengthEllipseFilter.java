package com.quavelio.starspace.utils.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filters input so text length is limited to a specific number of characters. If the user attempts to enter more
 * characters than allowable the ellipse will appear at the end of the text.
 */
public class LengthEllipseFilter extends InputFilter.LengthFilter {
    private final int mMax;

    public LengthEllipseFilter(int max) {
        super(max);
        this.mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null && result.length() > 0) {
            int cut = result.length() - 1;
            if (cut > 0 && Character.isHighSurrogate(result.charAt(cut - 1))) {
                cut--;
            }
            return result.subSequence(0, cut) + "\u2026";
        }
        return result;

    }
}
