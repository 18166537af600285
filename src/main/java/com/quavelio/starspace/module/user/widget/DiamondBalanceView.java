/*
 * Centered text view with a rounded background that shows a star-coin image followed by a balance
 * string. setDiamond rebuilds the whole text on each call, putting an image span over a
 * placeholder character and then appending the formatted balance. In the layout editor a sample
 * value is shown so the preview is not empty.
 */
package com.quavelio.starspace.module.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.text.VerticalImageSpan;

/**
 * 镶钻余额Textview
 */
public class DiamondBalanceView extends TextView {
    public DiamondBalanceView(Context context) {
        super(context);

        init();
    }

    public DiamondBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DiamondBalanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DiamondBalanceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Every constructor ends here, so the background, gravity and padding are the same however the
     * view is created.
     */
    private void init() {
        setBackgroundResource(R.drawable.shape_mine_diamond);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);

        // isInEditMode is true only in the layout preview, where this fills the view with a sample
        // balance.
        if (isInEditMode()) {
            setDiamond(10086);
        }
    }

    public void setDiamond(int value) {
        // The image span draws the coin; the 1 is passed to VerticalImageSpan as given.
        VerticalImageSpan span = new VerticalImageSpan(getContext(), R.mipmap.ic_starcoin, 1);
        // "i" is only a placeholder that the image span covers; the space after it separates the
        // icon from the number.
        SpannableStringBuilder ssb = new SpannableStringBuilder("i ");
        // The span covers just index 0 to 1, the placeholder letter, so the space stays visible as
        // a gap.
        ssb.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText replaces any earlier balance first, so repeated calls do not stack text.
        setText(ssb);
        // The value fills the argument in btn_gem_rest, and append adds it after the icon and
        // space.
        append(getResources().getString(R.string.btn_gem_rest, value));
    }
}
