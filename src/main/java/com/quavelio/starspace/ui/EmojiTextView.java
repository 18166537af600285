package com.quavelio.starspace.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavelio.starspace.utils.FaceParser;

/**
 * 显示带表情的文字：文字里的表情代码由 FaceParser 换成表情图片的 span。
 * Spans the caller already put on the text (colours, links) are kept.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with its emoji codes as images. null shows nothing.
     */
    public void setEText(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text != null) {
            builder.append(text);
        }
        setText(FaceParser.getExpressionString(builder, ImageSpan.ALIGN_BASELINE));
    }

    /**
     * Shows the (already styled) prefix followed by content, with the emoji codes of both as
     * images.
     */
    public void setEText(SpannableStringBuilder prefix, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        if (content != null) {
            builder.append(content);
        }
        setText(FaceParser.getExpressionString(builder, ImageSpan.ALIGN_BASELINE));
    }
}
