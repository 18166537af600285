/*
 * Composite input widget made of an icon, an EditText and a clear button, all inflated into this
 * frame. After inflation every text, hint, focus and listener call goes through EditorDelegate,
 * which gets the three views and is torn down when the widget leaves the window. Constructors
 * always run initView before resolveAttrs, so subclass defaults set in an overridden initView can
 * then be replaced by values given in XML.
 */
package com.quavelio.starspace.module.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.widget.util.EditorDelegate;

/**
 * 带图标和清除按钮的输入框控件
 */
public class AccountEditor extends FrameLayout {
    /**
     * Because the layout is inflated with this widget as its root, this refers to the widget
     * itself, so the XML background is applied to the whole control.
     */
    protected View mContainer;
    protected ImageView mIcon;
    protected EditText mEditor;
    protected ImageButton mClearBtn;
    /**
     * Created in initView; all text and listener methods below pass through it.
     */
    protected EditorDelegate mDelegate;

    /**
     * Without an AttributeSet there is nothing to read, so only the layout is built.
     */
    public AccountEditor(Context context) {
        super(context);

        initView();
    }

    public AccountEditor(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        resolveAttrs(context, attrs);
    }

    public AccountEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        resolveAttrs(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AccountEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

    /**
     * Runs from the superclass constructor, so subclasses that override it run before their own
     * field initializers; the shown subclasses only set views here.
     */
    protected void initView() {
        // View.inflate with a non-null root attaches the layout to this frame and returns that
        // root.
        mContainer = inflate(getContext(), R.layout.widget_account_editor, this);
        mIcon = (ImageView) mContainer.findViewById(R.id.iv_icon);
        mEditor = (EditText) mContainer.findViewById(R.id.et_account);
        mClearBtn = (ImageButton) mContainer.findViewById(R.id.btn_clear);

        // INVISIBLE rather than GONE keeps the button's space, so the text field does not change
        // width when the button appears.
        mClearBtn.setVisibility(View.INVISIBLE);

        // Must be created after all three views are found, because it receives them in its
        // constructor.
        mDelegate = new EditorDelegate(mIcon, mEditor, mClearBtn);
    }

    public int length() {
        return mDelegate.length();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Lets the delegate release what it holds once the widget leaves the window.
        mDelegate.onDestroy();
    }

    /**
     * 解析属性
     */
    protected void resolveAttrs(Context context, AttributeSet attrs) {
        // The numeric indexes below follow the attribute order in the AccountEditor styleable, so
        // reordering that declaration changes what each index reads.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccountEditor);
        Drawable icon = ta.getDrawable(0);
        if (icon != null) {
            mIcon.setImageDrawable(icon);
        }

        String text = ta.getString(1);
        // Empty or missing text leaves whatever initView already set, such as a subclass default.
        if (!TextUtils.isEmpty(text)) {
            mEditor.setText(text);
        }
        String hint = ta.getString(2);
        // Same rule for the hint: an XML hint replaces the subclass default only when it is
        // non-empty.
        if (!TextUtils.isEmpty(hint)) {
            mEditor.setHint(hint);
        }

        // hasValue marks "set". Opaque white is -1 (0xFFFFFFFF), so the color value alone cannot
        // tell whether the attribute was given in XML.
        int textColor = ta.getColor(3, -1);
        if (ta.hasValue(3)) {
            mEditor.setTextColor(textColor);
        }

        int hintColor = ta.getColor(4, -1);
        if (ta.hasValue(4)) {
            mEditor.setHintTextColor(hintColor);
        }

        ta.getDrawable(5);

        Drawable background = ta.getDrawable(6);
        if (background != null) {
            // setBackground exists only from API 16; older devices use the older method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContainer.setBackground(background);
            } else {
                mContainer.setBackgroundDrawable(background);
            }
        }
        // The TypedArray must be recycled after the last read and must not be used afterwards.
        ta.recycle();

    }

    /**
     * The listener is kept by the delegate, not by this view.
     */
    public void setEditListener(EditorDelegate.EditActionListener listener) {
        mDelegate.setEditListener(listener);
    }

    public void setHint(@StringRes int resId) {
        mDelegate.setHint(resId);
    }

    public void setHint(CharSequence hint) {
        mDelegate.setHint(hint);
    }

    public void setText(@StringRes int resId) {
        mDelegate.setText(resId);
    }

    public void setText(CharSequence text) {
        mDelegate.setText(text);
    }

    /**
     * 设置过滤编辑框输入的字符
     */
    public void setTextFilter(InputFilter[] filters) {
        mDelegate.setTextFilter(filters);
    }

}
