package com.quavelio.starspace.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字链接：点击交给给定的 OnClickListener，文字带下划线，颜色可由 setLinkTextColor 指定
 * (otherwise the text view's link colour). The text view needs a LinkMovementMethod for clicks.
 */
public class LinkSpan extends ClickableSpan {

    private final View.OnClickListener mListener;
    private Integer mLinkTextColor;

    public LinkSpan(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setLinkTextColor(int color) {
        mLinkTextColor = color;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (mLinkTextColor != null) {
            ds.setColor(mLinkTextColor);
        }
    }
}
