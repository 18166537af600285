/*
 * Combines an icon, a text field, a clear button and a VerifyCodeView into one FrameLayout
 * inflated from widget_verify_editor. Text, focus and clear-button handling go to an
 * EditorDelegate built over the inflated views. Clicks on the VerifyCodeView pass through a
 * one-second guard before they reach the OnVerifyCodeClickListener. Countdown calls are passed on
 * to the VerifyCodeView. XML attributes from the AccountEditor styleable are applied after
 * inflation, because they write into the inflated children.
 */
package com.quavelio.starspace.module.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.widget.util.EditorDelegate;

public class VerifyCodeEditor  extends FrameLayout implements View.OnClickListener {

    public interface OnVerifyCodeClickListener {
        void onVerifyCodeClick();
    }

    protected EditorDelegate mDelegate;
    protected View mContainer;
    protected ImageView mIcon;
    protected EditText mEditor;
    protected ImageButton mClearBtn;
    protected VerifyCodeView mVerifyCodeView;

    /**
     * Set through setCodeClickListener and may stay null; in that case clicks are still throttled
     * but nothing is notified.
     */
    private OnVerifyCodeClickListener mVerifyCodeClick;
    /**
     * False for one second after an accepted click, and onClick ignores every click while it is
     * false.
     */
    private boolean canClickable = true;

    /**
     * Without an AttributeSet no attributes are read, so the child views keep the values from the
     * layout.
     */
    public VerifyCodeEditor(Context context) {
        super(context);
        initView();
    }

    public VerifyCodeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        resolveAttrs(context, attrs);
    }

    public VerifyCodeEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        resolveAttrs(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerifyCodeEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
        resolveAttrs(context, attrs);
    }

    public void focus() {
        mDelegate.focus();
    }

    public EditText getEditor() {
        return mEditor;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public String getText() {
        return mDelegate.getText();
    }

    public VerifyCodeView getVerifyCodeView() {
        return mVerifyCodeView;
    }

    protected void initView() {
        // With this view as root, View.inflate attaches the layout and returns the root, so
        // mContainer refers to this widget itself rather than to an inner child.
        mContainer = View.inflate(getContext(), R.layout.widget_verify_editor, this);
        mIcon = (ImageView) findViewById(R.id.iv_icon);
        mEditor = (EditText) findViewById(R.id.et_verify_code);
        mClearBtn = (ImageButton) findViewById(R.id.btn_clear);
        mVerifyCodeView = (VerifyCodeView) findViewById(R.id.tv_send_verify_code);
        mVerifyCodeView.setOnClickListener(this);
        mClearBtn.setVisibility(INVISIBLE);
        // Built last because the delegate needs all three views already found; it also installs
        // the clear-button listener and the text watcher.
        mDelegate = new EditorDelegate(mIcon, mEditor, mClearBtn);
    }

    public int length() {
        return mDelegate.length();
    }

    @Override
    public void onClick(View v) {
        // Example: a click at 0 ms is accepted and schedules the reset for 1000 ms. A second click
        // at 400 ms finds the flag false and is dropped, and a click after the reset is accepted
        // again.
        if (canClickable) {
            canClickable = false;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClickable = true;
                }
            }, 1000);
            if (null != mVerifyCodeClick) {
                mVerifyCodeClick.onVerifyCodeClick();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes only the delegate's text watcher; the focus, editor-action and clear-button
        // listeners stay set on the child views.
        mDelegate.onDestroy();
    }

    /**
     * Reads the AccountEditor attributes by position: 0 icon, 1 initial text, 2 hint, 3 text
     * color, 4 hint color and 6 background. Empty strings and absent drawables leave the layout
     * values unchanged.
     */
    protected void resolveAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccountEditor);
        Drawable iconDrawable = ta.getDrawable(0);
        if (iconDrawable != null) {
            mIcon.setImageDrawable(iconDrawable);
        }
        String text = ta.getString(1);
        if (!TextUtils.isEmpty(text)) {
            mEditor.setText(text);
        }
        String hint = ta.getString(2);
        if (!TextUtils.isEmpty(hint)) {
            mEditor.setHint(hint);
        }
        // hasValue tells whether a color was given, so an attribute set to opaque white (0xFFFFFFFF,
        // also -1) is still applied.
        int textColor = ta.getColor(3, -1);
        if (ta.hasValue(3)) {
            mEditor.setTextColor(textColor);
        }
        int hintColor = ta.getColor(4, -1);
        if (ta.hasValue(4)) {
            mEditor.setHintTextColor(hintColor);
        }
        ta.getDrawable(5);
        // The drawable at index 6 becomes the background of mContainer, which is this widget.
        // setBackground exists from API 16, and older versions use the deprecated
        // setBackgroundDrawable.
        Drawable rightDrawable = ta.getDrawable(6);
        if (rightDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mContainer.setBackground(rightDrawable);
            else
                mContainer.setBackgroundDrawable(rightDrawable);
        }
        // Must come after the last read, because recycle hands the TypedArray back for reuse and
        // it cannot be read afterwards.
        ta.recycle();
    }

    public void setCodeClickListener(OnVerifyCodeClickListener listener) {
        mVerifyCodeClick = listener;
    }

    public void setEditListener(EditorDelegate.EditActionListener listener) {
        mDelegate.setEditListener(listener);
    }

    /**
     * The boolean that VerifyCodeView.startCountDown returns is dropped here, so callers cannot
     * tell whether the start succeeded.
     */
    public void startCountDown() {
        mVerifyCodeView.startCountDown();
    }

    public void stopCountDown() {
        mVerifyCodeView.stopCountDown();
    }
}
