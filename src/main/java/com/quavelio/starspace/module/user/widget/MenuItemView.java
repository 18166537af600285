/*
 * Menu row inflated into this frame, with a left icon, a description, a second icon, a notice
 * point and an optional right-hand text. The constructor reads XML attributes once to set icons,
 * the description and the notice point's first visibility. After that, the public setters change
 * single views directly, and several of them only toggle visibility.
 */
package com.quavelio.starspace.module.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.NoticePoint;

/**
 * 带图标、文字和提示点的菜单项控件
 */
public class MenuItemView extends FrameLayout {
    /**
     * ivIcon and tvDesc use the standard android icon and text1 ids, and ivIcon1 uses icon1, so
     * item_menu must contain those ids.
     */
    private ImageView ivIcon, ivIcon1;
    private TextView tvDesc,mRightText;
    private NoticePoint mNoticePoint;

    /**
     * The one- and two-argument constructors pass through the three-argument one, so initView runs
     * exactly once.
     */
    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.item_menu, this);

        ivIcon = (ImageView) findViewById(android.R.id.icon);
        tvDesc = (TextView) findViewById(android.R.id.text1);
        ivIcon1 = (ImageView) findViewById(android.R.id.icon1);
        mNoticePoint = (NoticePoint) findViewById(R.id.iv_notice);
        mRightText = (TextView) findViewById(R.id.tv_text);
        // Indexes follow the MenuItemView styleable order: 0 description, 1 icon, 2 second icon, 3
        // notice flag.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);

        Drawable icon = ta.getDrawable(1);
        if (icon != null) {
            ivIcon.setImageDrawable(icon);
        }

        String desc = ta.getString(0);
        // Only a missing string is skipped; an empty string from XML still replaces the layout's
        // text.
        if (desc != null) {
            tvDesc.setText(desc);
        }

        Drawable icon1 = ta.getDrawable(2);
        if (icon1 != null) {
            ivIcon1.setImageDrawable(icon1);
        }

        // The notice point is hidden unless the XML sets the flag to true.
        boolean showNotice = ta.getBoolean(3, false);
        if (showNotice) {
            mNoticePoint.setVisibility(VISIBLE);
        } else {
            mNoticePoint.setVisibility(GONE);
        }


        // Must follow the last attribute read.
        ta.recycle();
    }

    public void hideIcon1() {
        ivIcon1.setVisibility(GONE);
    }

    public void hideNoticePoint() {
        mNoticePoint.setVisibility(GONE);
    }

    public void setIcon(@DrawableRes int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setIcon(Drawable drawable) {
        ivIcon.setImageDrawable(drawable);
    }

    public void setIcon1(@DrawableRes int resId) {
        ivIcon1.setImageResource(resId);
    }

    public void setIcon1(Drawable drawable) {
        ivIcon1.setImageDrawable(drawable);
    }

    /**
     * Showing the right text is part of setting it, so callers do not need to call
     * setRightTextVisibility as well.
     */
    public void setRightText(int resId) {
        mRightText.setVisibility(VISIBLE);
        mRightText.setText(resId);
    }

    public void setRightText(String str) {
        mRightText.setVisibility(VISIBLE);
        mRightText.setText(str);
    }

    public void setRightTextBg(int resId){
    	mRightText.setBackgroundResource(resId);
    }

    public void setRightTextColor(int color){
    	mRightText.setTextColor(color);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRightTextVisibility(int visibility){
    	mRightText.setVisibility(visibility);
    }

    public void setText(@StringRes int resId) {
        tvDesc.setText(resId);
    }

    public void setText(String text) {
        tvDesc.setText(text);
    }

    /**
     * Same effect as showNoticePoint or hideNoticePoint, chosen by the flag.
     */
    public void shouldShowRedPoint(boolean isShow) {
        mNoticePoint.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showIcon1() {
        ivIcon1.setVisibility(VISIBLE);
    }

    public void showNoticePoint() {
        mNoticePoint.setVisibility(VISIBLE);
    }

}
