/*
 * Centered text view of at most two lines, where everything from the first newline onward is drawn
 * in a fixed highlight color. set2LineText joins two strings with a newline and passes the result
 * to setSpecialText, which adds the color span. In the layout preview, XML text that has a newline
 * is split and shown the same way.
 */
package com.quavelio.starspace.module.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 第二行变色的两行textview
 */
public class TwoLineTextView extends TextView {

    public TwoLineTextView(Context context) {
        super(context);

        init();
    }

    public TwoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TwoLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(21)
    public TwoLineTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        // Two lines at most, so text after a second newline is not shown.
        setMaxLines(2);

        if (isInEditMode()) {
            // Preview only: XML text such as "Balance\n100" is split at newlines, and the first
            // two parts go through set2LineText.
            String[] strings = getText().toString().split("\n");
            if (strings.length >= 2) {
                set2LineText(strings[0], strings[1]);
            }
        }
    }

    /**
     * 往textview设置两行文本,自动设置换行符和颜色
     */
    public void set2LineText(String line0, String line1) {
        // Each line is taken as is; a newline inside line0 moves the start of the colored part
        // there.
        String line = String.format("%s\n%s", line0, line1);
        setSpecialText(line);
    }

    /**
     * 设置包含换行符\n 的文本 自动变色
     */
    public void setSpecialText(String text) {
        // The text must contain a newline, because indexOf returns -1 without one and setSpan does
        // not accept a negative start.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        //colorSpan
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F0B017"));
        // For "Balance\n100" the span covers 7 to 11, the newline and "100"; EXCLUSIVE_INCLUSIVE
        // also colors text inserted at the end.
        ssb.setSpan(colorSpan, text.indexOf("\n"), text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        setText(ssb);
    }

}
