package com.quavelio.starspace.module.star.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;

public class StarHomeBtn extends FrameLayout {

    private ImageView mImg;
    private TextView mTitleTxt;
    private TextView mUnreadTxt;

    public StarHomeBtn(Context context) {
        super(context);
        init(context);
        setAttr(context, null);
    }

    public StarHomeBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setAttr(context, attrs);
    }

    public StarHomeBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setAttr(context, attrs);
    }

    /**
     * The layout is inflated into this frame and must contain img, txt_title and txt_unread.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.item_star_home_btn, this);
        mImg = (ImageView) findViewById(R.id.img);
        mTitleTxt = (TextView) findViewById(R.id.txt_title);
        mUnreadTxt = (TextView) findViewById(R.id.txt_unread);
    }

    /**
     * With null attrs the layout defaults stay. Indexes 0, 1 and 2 must match the attribute order
     * declared for StarHomeBtn.
     */
    private void setAttr(Context context, AttributeSet attrs) {
        TypedArray a = null;
        if (attrs == null) {
            return;
        } else {
            a = context.obtainStyledAttributes(attrs, R.styleable.StarHomeBtn);
        }
        if (a != null) {

            Drawable imgDrawable = a.getDrawable(0);

            if (imgDrawable != null) {
                mImg.setImageDrawable(imgDrawable);
            }

            boolean hasUnread = a.getBoolean(1, false);
            // A false value uses INVISIBLE, which keeps the badge's space, unlike setUnreads,
            // which uses GONE.
            mUnreadTxt.setVisibility(hasUnread ? View.VISIBLE : View.INVISIBLE);

            String title = a.getString(2);
            if (title != null) {
                mTitleTxt.setText(title);
            }

        }
    }

    public void setImgRes(int resId) {
        mImg.setImageResource(resId);
    }

    public void setTitle(int resId) {
        mTitleTxt.setText(resId);
    }

    public void setTitle(String title) {
        mTitleTxt.setText(title);
    }

    /**
     * Counts above 99 show "99+", so 150 shows "99+". Zero or negative counts hide the badge.
     */
    public void setUnreads(int unreadCount) {
        if (unreadCount > 99) {
            mUnreadTxt.setVisibility(View.VISIBLE);
            mUnreadTxt.setText("99+");
        } else if (unreadCount > 0) {
            mUnreadTxt.setVisibility(View.VISIBLE);
            mUnreadTxt.setText(String.valueOf(unreadCount));
        } else {
            mUnreadTxt.setVisibility(View.GONE);
        }

    }
}
