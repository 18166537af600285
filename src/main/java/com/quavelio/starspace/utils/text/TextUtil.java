/*
 * Static text helpers: cap a TextView by char count, line count or pixel width with an end
 * ellipsis, test chars for printable ASCII, and append an inline image after text.
 */
package com.quavelio.starspace.utils.text;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.quavelio.starspace.ui.text.VerticalImageSpan;

public class TextUtil {
    /**
     * ‥
     */
    public static final char ELLIPSIS_TWO_DOTS = '\u2025';
    /**
     * ...
     */
    public static final char ELLIPSIS_NORMAL = '\u2026';

    public static void ellipsizeMaxLength(TextView view, int maxLength) {
        if (view == null) {
            return;
        }
        // setFilters replaces the whole filter array, so any filter set on the view earlier is
        // dropped.
        view.setFilters(new InputFilter[]{new LengthEllipseFilter(maxLength)});
    }

    public static void ellipsizeMaxLines(TextView view, int maxLines) {
        if (view == null) {
            return;
        }
        // Treats the space of several lines as one line's measured width times the line count,
        // less 10 px; a view 300 px wide with 2 lines gives 590.
        int width = view.getMeasuredWidth() * maxLines - 10;
        view.setText(TextUtils.ellipsize(view.getText(), view.getPaint(), width, TextUtils.TruncateAt.END));
    }

    public static void ellipsizeMaxWidth(TextView view, int maxWidth) {
        if (view == null) {
            return;
        }
        view.setText(TextUtils.ellipsize(view.getText(), view.getPaint(), maxWidth, TextUtils.TruncateAt.END));
    }

    public static boolean isPrintableAscii(char c) {
        // Tab and other control chars fail; only space to tilde, CR and LF pass.
        return ((' ' <= c) && (c <= '~')) || (c == '\r') || (c == '\n');
    }

    public static boolean isPrintableAsciiOnly(CharSequence str) {
        // An empty sequence never enters the loop and counts as printable.
        int len = str.length();

        for (int i = 0; i < len; i++) {
            if (!isPrintableAscii(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static void textAppendImg(TextView textView, CharSequence text, Drawable drawable) {
        // The appended space is the placeholder the image span covers: "Hi" becomes "Hi " and the
        // span sits on index 2 to 3.
        SpannableString sp = new SpannableString(text + " ");
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        int length = sp.length();
        sp.setSpan(imageSpan, length - 1, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(sp);
    }
}
