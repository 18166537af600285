/*
 * An image view that always shows the red dot drawable, which every constructor sets through init,
 * and that can be hidden or shown on demand.
 */
package com.quavelio.starspace.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavelio.starspace.R;

/**
 * 通知红点
 */
public class NoticePoint extends ImageView {
    public NoticePoint(Context context) {
        super(context);
        init();
    }

    public NoticePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoticePoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This is only callable on Lollipop and later, where the four-argument super constructor
     * exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoticePoint(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        setImageResource(R.mipmap.ic_dot_red);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the dot frees its layout space while hidden.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
