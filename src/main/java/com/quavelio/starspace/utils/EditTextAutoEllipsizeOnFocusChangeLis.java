/*
 * A focus listener for an EditText. While the field is unfocused and its text is wider than the
 * space inside its padding, it scrolls to the start, removes the KeyListener and ellipsizes at the
 * end. On focus it restores the saved KeyListener, removes the ellipsis and moves the cursor to
 * the end. An optional clear button is shown only while the field is focused and has non-empty
 * text.
 */
package com.quavelio.starspace.utils;

import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;

/**
 * 
 * 使 EditText 失去焦点时超长文本省略显示, 获取焦点时恢复所有文本
 * 
 */
public class EditTextAutoEllipsizeOnFocusChangeLis implements View.OnFocusChangeListener {

    private EditText autoEllipsizeEt;
    private KeyListener mElipsizeEtKeyLis;
    private View btn_clear;

    public EditTextAutoEllipsizeOnFocusChangeLis(EditText editText, View btn_clear) {
        super();
        this.autoEllipsizeEt = editText;
        // Saved once here, since the listener is set to null while the text is ellipsized and must
        // be put back on focus.
        this.mElipsizeEtKeyLis = autoEllipsizeEt.getKeyListener();
        this.btn_clear = btn_clear;
        // With false, text that fits is left as is; before layout the width is 0, so any non-empty
        // text counts as overflowing.
        autoEllipsize(false);
    }

    private void autoEllipsize(boolean showAllWhenFit) {
        if (isOverFlowed()) {
            autoEllipsizeEt.setSelection(0);
            autoEllipsizeEt.setKeyListener(null);
            autoEllipsizeEt.setEllipsize(TextUtils.TruncateAt.END);
        } else if (showAllWhenFit) {
            autoEllipsizeEt.setSelection(autoEllipsizeEt.length());
            autoEllipsizeEt.setKeyListener(mElipsizeEtKeyLis);
            autoEllipsizeEt.setEllipsize(null);
        }

    }

    private int getAvailableWidth() {
        return autoEllipsizeEt.getWidth() - autoEllipsizeEt.getPaddingLeft() - autoEllipsizeEt.getPaddingRight();
    }

    private boolean isOverFlowed() {
        return autoEllipsizeEt.getText().toString().length() > 0
                && autoEllipsizeEt.getPaint().measureText(autoEllipsizeEt.getText().toString()) > getAvailableWidth();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 还原全部文本
            autoEllipsizeEt.setSelection(autoEllipsizeEt.length());
            autoEllipsizeEt.setKeyListener(mElipsizeEtKeyLis);
            autoEllipsizeEt.setEllipsize(null);
            if (btn_clear != null) {
                btn_clear.setVisibility(TextUtils.isEmpty(autoEllipsizeEt.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        } else {
            autoEllipsize(true);
            if (btn_clear != null) {
                btn_clear.setVisibility(View.GONE);
            }
        }

    }

}
