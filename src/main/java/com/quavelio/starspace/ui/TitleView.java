/*
 * Inflates R.layout.view_title into itself, looks up its six child views once, and lets callers
 * set texts, icons, visibility and click listeners on them. init installs the default back-button
 * listener first and then applies any layout attributes, so a listener set later by a caller
 * replaces that default. onMeasure forces the height to the title_bar_height dimension whenever
 * the parent does not give an exact height.
 */
package com.quavelio.starspace.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.starspace.R;

/**
 * 通用标题栏：左侧返回按钮（或左侧文字）、居中标题、右侧图标按钮或右侧文字（可带数量）。
 * The title, left text, right text and right icon can also come from the layout
 * (R.styleable.TitleView). Until a caller sets its own listener, the back button finishes the
 * hosting activity.
 */
public class TitleView extends RelativeLayout {

    private ImageButton mBtnLeft;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private ImageButton mBtnRight;
    private TextView mTvRight;
    private TextView mTvRightNum;

    public TitleView(Context context) {
        super(context);
        init(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot=true makes the inflated views children of this layout, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        mBtnLeft = (ImageButton) findViewById(R.id.btn_title_bar_left);
        mTvLeft = (TextView) findViewById(R.id.title_tv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title_bar_title);
        mBtnRight = (ImageButton) findViewById(R.id.btn_title_bar_right);
        mTvRight = (TextView) findViewById(R.id.title_tv_right);
        mTvRightNum = (TextView) findViewById(R.id.title_tv_right_num);
        // A background from the layout or style takes priority; the bar colour applies only when
        // none was set.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        }

        // Default back action. It finishes only an Activity context, so in any other context the
        // button does nothing until setBtnLeftOnClick replaces this listener.
        mBtnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        if (attrs != null) {
            // Attributes are read only when the view is inflated from a layout; the one-argument
            // constructor passes null and skips this block.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
            String title = a.getString(R.styleable.TitleView_tv_title_text);
            // A missing title leaves the inflated text, while an empty string still replaces it.
            if (title != null) {
                mTvTitle.setText(title);
            }
            String left = a.getString(R.styleable.TitleView_tv_left_text);
            // Left text takes the back button's place: the text is shown and the button is hidden.
            if (!TextUtils.isEmpty(left)) {
                mTvLeft.setText(left);
                mTvLeft.setVisibility(VISIBLE);
                mBtnLeft.setVisibility(GONE);
            }
            // tv_left_visible defaults to true; false hides only the back button and leaves any
            // left text as it is.
            if (!a.getBoolean(R.styleable.TitleView_tv_left_visible, true)) {
                mBtnLeft.setVisibility(GONE);
            }
            String right = a.getString(R.styleable.TitleView_tv_right_text);
            if (!TextUtils.isEmpty(right)) {
                // Goes through setTvRight so the text is made visible as well.
                setTvRight(right);
            }
            Drawable rightSrc = a.getDrawable(R.styleable.TitleView_tv_right_src);
            if (rightSrc != null) {
                setBtnRight(rightSrc);
            }
            // recycle releases the TypedArray, so nothing may read it after this call.
            a.recycle();
        }
    }

    /**
     * Without a fixed height from the layout, the bar is title_bar_height high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED specs, such as wrap_content or a scrolling parent, are both
        // replaced with the fixed height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public TextView getTitleTV() {
        return mTvTitle;
    }

    public void setOnTitleClick(OnClickListener listener) {
        mTvTitle.setOnClickListener(listener);
    }

    public ImageButton getLeftBtn() {
        return mBtnLeft;
    }

    public void setBtnLeftOnClick(OnClickListener listener) {
        // Replaces the default listener that finishes the activity.
        mBtnLeft.setOnClickListener(listener);
    }

    public void setBtnLeftVisible(int visibility) {
        mBtnLeft.setVisibility(visibility);
    }

    public void setTvLeftOnclick(OnClickListener listener) {
        mTvLeft.setOnClickListener(listener);
    }

    public void setBtnRight(int resId) {
        mBtnRight.setImageResource(resId);
        // Setting an icon also shows the button; hideRightBtn hides it again.
        mBtnRight.setVisibility(VISIBLE);
    }

    public void setBtnRight(Drawable drawable) {
        mBtnRight.setImageDrawable(drawable);
        mBtnRight.setVisibility(VISIBLE);
    }

    public void hideRightBtn() {
        mBtnRight.setVisibility(GONE);
    }

    public void setBtnRightOnClick(OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
    }

    public TextView getRightTV() {
        return mTvRight;
    }

    public void setTvRight(int resId) {
        // Resolves the string and passes it to the String overload, so the text is also shown.
        setTvRight(getResources().getString(resId));
    }

    public void setTvRight(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(VISIBLE);
    }

    public void setTvRightOnClick(OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }

    /**
     * A disabled right text takes no clicks and is greyed.
     */
    public void setTvRightEnabled(boolean enabled) {
        mTvRight.setEnabled(enabled);
        // setEnabled alone stops the clicks, so the colour is swapped by hand between the two
        // fixed title colours.
        mTvRight.setTextColor(getResources().getColor(
                enabled ? R.color.title_right_text : R.color.title_right_text_disabled));
    }

    public void setTvRightClickable(boolean clickable) {
        // Changes only the clickable flag; the enabled state and text colour stay as they are.
        mTvRight.setClickable(clickable);
    }

    /**
     * Shows a count beside the right text, e.g. the number of picked items.
     */
    public void setTvRightNum(String num) {
        mTvRightNum.setText(num);
        // Setting a count also shows the view; setTvRightNumVisibile can hide it again.
        mTvRightNum.setVisibility(VISIBLE);
    }

    public void setTvRightNumVisibile(int visibility) {
        mTvRightNum.setVisibility(visibility);
    }
}
