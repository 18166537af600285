/*
 * Overrides both setText and setLetterSpacing, so a call to either rebuilds the shown text from
 * the stored originalText and letterSpacing. applyLetterSpacing puts a non-breaking space after
 * every character except the last. It narrows each space with its own ScaleXSpan and hands the
 * result to the superclass.
 */
package com.quavelio.starspace.ui.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 字间距可调的文字：在每两个字之间插入一个不换行空格，并按 letterSpacing 缩放它的宽度
 * (a spacing of s gives a gap (s + 1) / 10 of a space wide; 0 leaves the text as it is).
 */
public class SpaceTextView extends TextView {

    private static final char GAP = '\u00A0';

    private float letterSpacing = 0;
    /**
     * Kept apart from the shown text, so a new spacing is applied to the plain text and never to
     * text that already has gaps.
     */
    private CharSequence originalText;

    public SpaceTextView(Context context) {
        super(context);
    }

    public SpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is stored as empty.
        originalText = text == null ? "" : text;
        applyLetterSpacing();
    }

    private void applyLetterSpacing() {
        // originalText is null only before the first setText, for example when setLetterSpacing
        // comes first.
        if (originalText == null) {
            return;
        }
        // Text shorter than 2 characters has no pair to space out.
        if (letterSpacing == 0 || originalText.length() < 2) {
            super.setText(originalText, BufferType.NORMAL);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i + 1 < originalText.length()) {
                builder.append(GAP);
                // Spacing 4 scales each gap to (4 + 1) / 10 = 0.5 of a space; spacing -1 gives 0.
                builder.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), builder.length() - 1,
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // SPANNABLE keeps the ScaleXSpans on the shown text.
        super.setText(builder, BufferType.SPANNABLE);
    }
}
