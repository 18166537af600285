/*
 * Phone number editor that regroups digits as the user types, keeping spaces only after the third
 * and seventh digit, for the form "138 1234 5678". The widget watches its own EditText;
 * onTextChanged builds the regrouped string and writes it back only when it differs, and that
 * later change brings a second callback that finds nothing to change.
 */
package com.quavelio.starspace.module.user.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.quavelio.starspace.R;

public class PhoneAccountEditor extends AccountEditor implements TextWatcher {

    public PhoneAccountEditor(Context context) {
        super(context);
    }

    public PhoneAccountEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneAccountEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhoneAccountEditor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initPhoneEditor() {
        mIcon.setImageResource(R.mipmap.ic_phone);

        mEditor.setHint(R.string.pos_tel_no);
        mEditor.setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 fits eleven digits plus the two spaces in the 3-4-4 grouping.
        mEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        // The widget listens to its own text, so each change, including the one setText makes
        // below, comes back to onTextChanged.
        mEditor.addTextChangedListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initPhoneEditor();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes made while the field is not focused, such as setting text from code before
        // focus, are left unformatted.
        if(s == null || s.length() == 0 || !mEditor.isFocused()){
            return;
        }
        // 使用StringBuilder记录修改后的值
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
            // Indexes 3 and 8 are where the spaces sit in "xxx xxxx xxxx", so characters there are
            // kept; any space in other places is dropped.
            if (n == 3 || n == 8) {
                sb.append(c);
            } else {
                if (c == ' ') {
                    continue;
                } else {
                    sb.append(c);
                }
            }
            // 此处判定输入位数是否为4或9 并且最后一位不为空格 在内部做空格补齐处理
            // 如果不是内部做处理 输入过程中光标位置和输入位数不同导致输入手机号的过程中部分位数输入无效
            if (sb.length() == 4 || sb.length() == 9) {
                char tempC = sb.charAt(sb.length() - 1);
                if (tempC != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        // 不修改值的情况下再次赋值后 会产生死循环导致ANR 因此添加下面判定
        if (!sb.toString().equals(s.toString())) {
            // This setText passes through the length filter too, so the stored text may be shorter
            // than sb.
            mEditor.setText(sb.toString());
            // The cursor moves to the end, capped at 13 so it stays inside text the 13-character
            // filter may have cut.
            mEditor.setSelection(sb.length() > 13 ? 13 : sb.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
