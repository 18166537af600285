/*
 * Caps an input field by a weighted count where each char that does not survive a cast to byte and
 * back weighs 2 and every other char weighs 1. filter subtracts the replaced range from the
 * current text, then keeps the insert whole, drops it, or keeps its longest prefix that fits,
 * optionally followed by "...", and calls the listener whenever it cuts or drops input.
 */
package com.quavelio.starspace.utils.text;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 根据字数（非ASCII字符算两个字，ASCII字符算一个）判断是否应该停止输入，或更改输入的内容
 */
public class WordCountLimitFilter implements InputFilter {

    /**
     * Largest weighted count the field may hold.
     */
    private final int mMax;
    private boolean mIsEllipsis = false;
    private OverLimitWordCount mOverLimitWordCount;

    public WordCountLimitFilter(int max, OverLimitWordCount overLimitWordCount) {
        this(max, false, overLimitWordCount);
    }

    public WordCountLimitFilter(int max, boolean isEllipsis, OverLimitWordCount overLimitWordCount) {
        this.mMax = max;
        this.mIsEllipsis = isEllipsis;
        this.mOverLimitWordCount = overLimitWordCount;
    }

    private int getACharLength(char src) {
        return (char) (byte) src != src ? 2 : 1;
    }

    /**
     * Sums the weights char by char: "a中" gives 1 + 2 = 3, and null or empty text gives 0.
     */
    private int getLength(String src) {
        int calculatedLength = 0;
        if (!TextUtils.isEmpty(src)) {
            char[] stringChars = src.toCharArray();
            for (int i = 0; i < stringChars.length; i++) {
                if ((char) (byte) stringChars[i] != stringChars[i]) {
                    calculatedLength = calculatedLength + 2;
                } else {
                    calculatedLength++;
                }
            }
        }
        return calculatedLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = null;
        //取即将被删除的字符数
        int removed = getLength(dest.subSequence(dstart, dend).toString());
        // 对原内容字数
        int originLength = getLength(dest.toString());
        // 新加入内容字数
        int newLength = getLength(source.subSequence(start, end).toString());
        //还可输入的字数
        int inputLength = mMax - (originLength - removed);
        // Room left, e.g. mMax 10 with dest of weight 8 and nothing replaced leaves 2; zero or
        // less means the field is full.
        if (inputLength <= 0) {
            if (mOverLimitWordCount != null) {
                mOverLimitWordCount.onHasOverLimitCount();
            }
            // An empty result rejects the whole insert, so the field keeps its old text.
            result = "";
        } else if (inputLength < newLength) {
            int spaceNumber = start;//表示当前输入到第几个字符了
            int charCount = 0;
            // Adds weights and moves spaceNumber past each char that still fits: with 2 left,
            // start 0 and source "中文", the first char brings the sum to 2 and is kept, the second
            // reaches 4 and stops the walk, so "中" is returned.
            for (int i = start; i <= end; i++) {
                charCount += getACharLength(source.charAt(i));
                if (charCount > inputLength) {
                    break;
                } else {
                    spaceNumber++;
                }
            }
            if (mOverLimitWordCount != null) {
                mOverLimitWordCount.onHasOverLimitCount();
            }
            //spaceNumber等于start表示没有可输入的字符
            return mIsEllipsis ? source.subSequence(start, spaceNumber).toString().concat("...") : source.subSequence(start, spaceNumber);
        }
        // null tells the framework to accept the insert as typed.
        return result;
    }

    public void setOverLimitWordCount(OverLimitWordCount mOverLimitWordCount) {
        this.mOverLimitWordCount = mOverLimitWordCount;
    }
}
