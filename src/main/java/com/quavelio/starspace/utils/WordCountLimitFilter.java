/*
 * Caps an EditText's content by a weighted length in which characters 0–127 count 1 and all others
 * count 2, with mMax as the limit. filter works out how much room is left once the replaced range
 * is removed, then accepts, trims or rejects the input. It calls the optional OverLimitWordCount
 * listener whenever it trims or rejects.
 */
package com.quavelio.starspace.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class WordCountLimitFilter implements InputFilter {
    private final int mMax;

    private OverLimitWordCount mOverLimitWordCount;

    public WordCountLimitFilter(int max, OverLimitWordCount overLimitWordCount) {
        mMax = max;
        mOverLimitWordCount = overLimitWordCount;
    }

    private int getACharLength(char charValue) {
        int count = 0;
        // Same byte round-trip test as getLength: only values 0–127 come back unchanged.
        char a = (char) (byte) charValue;

        if (a != charValue) {
            count += 2;
        } else {
            count += 1;
        }

        return count;
    }

    private int getLength(String srtValue) {
        int count = 0;
        if (!TextUtils.isEmpty(srtValue)) {
            char[] array = srtValue.toCharArray();
            for (int i = 0; i < array.length; i++) {
                char a = (char) (byte) array[i];
                if (a != array[i]) {
                    count += 2;
                } else {
                    count += 1;
                }
            }
        }

        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int replacedLength = getLength(dest.subSequence(dstart, dend).toString());
        int realtotalLength = getLength(dest.toString());
        int sourceLength = getLength(source.subSequence(start, end).toString());

        // Room left is the limit minus the weight that stays. For example, mMax 10 and "abcd" with
        // nothing selected leave 6.
        int tempmax = mMax - (realtotalLength - replacedLength);
        if (tempmax <= 0) {
            if (mOverLimitWordCount != null) {
                mOverLimitWordCount.onHasOverLimitCount();
            }
            return "";
        }

        // Keeps the longest prefix that fits. With 6 left, inserting four weight-2 characters
        // breaks on the fourth (count 8) and keeps three. Because the source's total weight
        // exceeds tempmax, the loop always breaks before endposition reaches end, so charAt(end)
        // is never read.
        if (tempmax < sourceLength) {
            int count = 0;
            int endposition = start;
            for (endposition = start; endposition <= end; endposition++) {
                count += getACharLength(source.charAt(endposition));
                if (count > tempmax) {
                    break;
                }
            }

            if (mOverLimitWordCount != null) {
                mOverLimitWordCount.onHasOverLimitCount();
            }
            return source.subSequence(start, endposition);
        }

        // null keeps the source unchanged, and the listener is not called when everything fits.
        return null;

    }

    public void setOverLimitWordCount(OverLimitWordCount overLimitWordCount) {
        mOverLimitWordCount = overLimitWordCount;
    }

}
