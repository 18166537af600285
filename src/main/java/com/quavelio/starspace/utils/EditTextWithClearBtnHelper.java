/*
 * The constructor registers this object as the field's text watcher and focus listener and as the
 * button's click listener. Each of these events runs update, which sets the button's visibility
 * from the field's focus and length.
 */
package com.quavelio.starspace.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows a clear button beside an edit field while the field has focus and text; a tap on the
 * button empties the field.
 */
public class EditTextWithClearBtnHelper implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener {

    private final EditText mEditText;
    private final View mClearBtn;

    public EditTextWithClearBtnHelper(EditText editText, View clearBtn) {
        mEditText = editText;
        mClearBtn = clearBtn;
        mEditText.addTextChangedListener(this);
        // setOnFocusChangeListener replaces any focus listener already set on the field.
        mEditText.setOnFocusChangeListener(this);
        mClearBtn.setOnClickListener(this);
        // Sets the starting visibility from the field's current focus and text.
        update();
    }

    private void update() {
        boolean show = mEditText.hasFocus() && mEditText.length() > 0;
        // INVISIBLE keeps the button's space, so the layout doesn't shift when it hides.
        mClearBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        update();
    }

    @Override
    public void onClick(View v) {
        // setText("") fires afterTextChanged, which hides the button through update. requestFocus
        // keeps the cursor in the field.
        mEditText.setText("");
        mEditText.requestFocus();
    }
}
