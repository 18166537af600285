/*
 * A full-window popup is built entirely in code: a dimmed FrameLayout holds a centred, white,
 * rounded box 280 dp wide containing the title, the content and one button. The title stays hidden
 * until a non-empty title is set, and setType picks the button text. When a listener is set, a
 * button tap is passed to it and the popup stays open; without one, the tap dismisses the popup.
 * showPop shows it centred over the parent's window.
 */
package com.quavelio.starspace.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 首页提示弹窗（升级提醒、会员升级、每月钻石）：标题、内容和一个按钮，按钮的点击交给
 * OnGuidePopBtnClickListener. The type picks the button's text: 0 a plain acknowledgement,
 * 1 the VIP privileges, 2 the diamonds.
 */
public class GuidePop extends PopupWindow {

    public interface OnGuidePopBtnClickListener {
        void onClick();
    }

    /**
     * Indexed by type; index 0 is the fallback text.
     */
    private static final String[] BUTTON_TEXTS = {"我知道了", "查看会员特权", "查看钻石"};

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtn;
    private OnGuidePopBtnClickListener mOnBtnClickListener;

    public GuidePop(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        // The colour is ARGB with alpha 0x99, a translucent black dim behind the box.
        root.setBackgroundColor(Color.parseColor("#99000000"));

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        box.setBackgroundDrawable(bg);

        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.parseColor("#333336"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setGravity(Gravity.CENTER);
        // The title starts hidden, so a pop without a title shows only the content and the button.
        mTvTitle.setVisibility(View.GONE);
        box.addView(mTvTitle);

        mTvContent = new TextView(context);
        mTvContent.setTextColor(Color.parseColor("#666666"));
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvContent.setGravity(Gravity.CENTER);
        // The content has half the box padding above it and the full padding below it: 10 dp and
        // 20 dp at a padding of 20 dp.
        mTvContent.setPadding(0, padding / 2, 0, padding);
        box.addView(mTvContent);

        mBtn = new TextView(context);
        mBtn.setTextColor(Color.WHITE);
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mBtn.setGravity(Gravity.CENTER);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#FF5831"));
        btnBg.setCornerRadius(20 * density);
        mBtn.setBackgroundDrawable(btnBg);
        mBtn.setText(BUTTON_TEXTS[0]);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is not dismissed on this path, so a listener that wants it closed must
                // call dismiss itself.
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onClick();
                } else {
                    dismiss();
                }
            }
        });
        box.addView(mBtn, new LinearLayout.LayoutParams((int) (180 * density), (int) (40 * density)));

        // The box has a fixed width and wraps its height, centred inside the dimmed root.
        FrameLayout.LayoutParams boxLp = new FrameLayout.LayoutParams((int) (280 * density),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(box, boxLp);

        setContentView(root);
        // Filling the window lets the dimmed root cover everything behind the box.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With a transparent background, only the root's own dim colour shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // Taps outside the popup do not close it; the root covers the window anyway.
        setOutsideTouchable(false);
    }

    public void setType(int type) {
        // An out-of-range type such as -1 or 3 falls back to index 0.
        mBtn.setText(BUTTON_TEXTS[type >= 0 && type < BUTTON_TEXTS.length ? type : 0]);
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
        // Both null and "" hide the title line.
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setOnBtnClickListener(OnGuidePopBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    /**
     * Shows the pop over the whole window of parent.
     */
    public void showPop(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
