package com.quavelio.starspace.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji characters from typed or pasted text.
 */
public class EmojiWordLimitFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        if (!FaceParser.containsEmoji(typed)) {
            // null keeps the input as it is
            return null;
        }
        return FaceParser.matchFaceAndDelete(FaceParser.toReplaceEmoji(typed));
    }
}
