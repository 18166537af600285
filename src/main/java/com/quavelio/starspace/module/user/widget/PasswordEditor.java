/*
 * Account editor set up for passwords: after the base layout is built, the icon, hint, masked
 * input type, input filters and Done IME action are set. Because resolveAttrs runs after initView,
 * an icon, hint or text given in XML still replaces these defaults.
 */
package com.quavelio.starspace.module.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.quavelio.starspace.R;
import com.quavelio.starspace.utils.text.AsciiCodeLimitFilter;

public class PasswordEditor extends AccountEditor {

    public PasswordEditor(Context context) {
        super(context);
    }

    public PasswordEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PasswordEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initPwdEditor() {
        // Runs from within the superclass constructor through the initView override, so it can use
        // only the views the base class has created.
        mIcon.setImageResource(R.mipmap.ic_pwd);

        mEditor.setHint(R.string.password);
        // The password variation masks the typed characters.
        mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Setting the filters replaces all earlier ones; input is limited to 16 characters and is
        // also passed through AsciiCodeLimitFilter.
        mEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new AsciiCodeLimitFilter()});
        // The keyboard shows a Done action for this field.
        mEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    protected void initView() {
        // The base views must exist before initPwdEditor uses them.
        super.initView();

        initPwdEditor();
    }

    public void togglePwd() {
    }

}
