/*
 * Caps an input field by drawn width: a Paint at the given sp text size measures the kept text
 * plus the insert against mMax times mMaxLines. When the sum is over, the insert is cut to its
 * widest prefix that still fits, optionally ended with "...", and the listener is called.
 */
package com.quavelio.starspace.utils.text;

import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;

import com.quavelio.starspace.utils.DisplayUtil;

/**
 * 根据文字绘制宽度判断是否应该停止输入，或更改输入的内容
 */
public class WordWidthLimitFilter implements InputFilter {

    private final int mMax;
    private final int mMaxLines;
    /**
     * Used only for measuring; its text size is set once from the sp value converted to px.
     */
    private Paint mPaint;
    private boolean mIsEllipsis = false;
    private OverLimitWordCount mOverLimitWordCount;

    public WordWidthLimitFilter(int maxDips, int textSizeSp, boolean isEllipsis) {
        this(maxDips, 1, textSizeSp, isEllipsis, null);
    }

    public WordWidthLimitFilter(int maxDips, int maxLines, int textSizeSp, boolean isEllipsis) {
        this(maxDips, maxLines, textSizeSp, isEllipsis, null);
    }

    public WordWidthLimitFilter(int maxDips, int maxLines, int textSizeSp, boolean isEllipsis, OverLimitWordCount overLimitWordCount) {
        this.mMax = maxDips;
        this.mMaxLines = maxLines;
        this.mIsEllipsis = isEllipsis;
        this.mOverLimitWordCount = overLimitWordCount;
        mPaint = new Paint();
        mPaint.setTextSize(DisplayUtil.sp2px(textSizeSp));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Width of the text that stays, that is, everything in dest outside the range being
        // replaced.
        float keepWidth = mPaint.measureText(dest, 0, dstart) + mPaint.measureText(dest, dend, dest.length());
        float sourceWidth = mPaint.measureText(source, start, end);
        if (keepWidth + sourceWidth <= mMax * mMaxLines) {//是否超过宽度
            return null;
        }

        // Scans prefix widths from start; the first index whose prefix overflows is stepped back
        // by one so the prefix up to it fits, or left at start when even the first char does not
        // fit.
        int spaceNumber = start;
        while (true) {
            if (spaceNumber <= end) {
                float textWidth = mPaint.measureText(source, start, spaceNumber);
                if (keepWidth + textWidth > mMax * mMaxLines) {//找到超过宽度的第一个索引
                    if (spaceNumber > start) {
                        spaceNumber--;
                    }
                    break;
                }
                spaceNumber++;
            } else {
                break;
            }
        }
        if (mOverLimitWordCount != null) {
            mOverLimitWordCount.onHasOverLimitCount();
        }
        if (mIsEllipsis) {
            if (spaceNumber == start) {//已满：不再加入内容（删除照常）
                return "";
            }
            //如果当前是一个英文字符，多删除一个字，为省略号留出位置
            char lastChar = source.charAt(spaceNumber);
            if ((char) (byte) lastChar == lastChar && spaceNumber > 1)
                spaceNumber--;
            // Ends one char before spaceNumber when it is above 1; together with the ASCII step
            // above, this frees up to two chars for the three dots.
            return source.subSequence(start, spaceNumber > 1 ? spaceNumber - 1 : spaceNumber).toString().concat("...");
        }

        // Without ellipsis the fitting prefix is returned as is.
        return source.subSequence(start, spaceNumber);

    }

    public void setOverLimitWordCount(OverLimitWordCount overLimitWordCount) {
        this.mOverLimitWordCount = overLimitWordCount;
    }
}
