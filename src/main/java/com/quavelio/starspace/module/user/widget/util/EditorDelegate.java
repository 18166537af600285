/*
 * Adds shared behavior to an EditText and its clear button. It watches text, focus and editor
 * actions, shows the clear button only while the field both has focus and holds text, and empties
 * the field when that button is tapped. Text changes and editor actions are then passed on to an
 * optional EditActionListener.
 */
package com.quavelio.starspace.module.user.widget.util;

import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class EditorDelegate implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    public interface EditActionListener {

        void afterEditorChanged(Editable s);

        boolean onEditorAction(TextView v, int actionId, KeyEvent event);

    }

    protected EditText mEditor;
    protected ImageButton mClearBtn;
    protected ImageView mIcon;

    private EditActionListener mListener;

    public EditorDelegate(ImageView icon, EditText editor, ImageButton clear) {
        mIcon = icon;
        mEditor = editor;
        mClearBtn = clear;
        init();
    }

    /**
     * setOnFocusChangeListener and setOnEditorActionListener replace any earlier listener of that
     * kind, while addTextChangedListener adds to the existing watchers.
     */
    private void init() {
        mEditor.setOnFocusChangeListener(this);
        mEditor.addTextChangedListener(this);
        mEditor.setOnEditorActionListener(this);
        mClearBtn.setOnClickListener(this);
        mClearBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 控制 清空按钮 的显示
     */
    private void shouldShowClean() {
        boolean isNotEmpty = mEditor.length() > 0;
        // Example: "1234" with focus gives VISIBLE, while the same text after focus leaves, or an
        // empty field with focus, gives INVISIBLE.
        int visibility = (isNotEmpty && mEditor.hasFocus()) ? View.VISIBLE : View.INVISIBLE;
        mClearBtn.setVisibility(visibility);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs before the listener, so the clear button already matches the new text when the
        // listener is called.
        shouldShowClean();
        if (mListener != null) {
            mListener.afterEditorChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no implements
    }

    public void focus() {
        // requestFocus fails on a view that is not focusable, so focusability is set first.
        mEditor.setFocusable(true);
        mEditor.requestFocus();
    }

    public String getText() {
        return mEditor.getText().toString();
    }

    public int length() {
        return mEditor.length();
    }

    @Override
    public void onClick(View v) {
        // 点击清空内容
        mEditor.getText().clear();
    }

    public void onDestroy() {
        // Only the text watcher is removed; the other listeners set in init stay on the views.
        mEditor.removeTextChangedListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (mListener != null) {
            return mListener.onEditorAction(v, actionId, event);
        }

        // Returning false lets the editor carry out its default handling of the action.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 控制输入框被点击时，控制 清空按钮 的显示
        shouldShowClean();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no implements
    }

    public void setEditListener(EditActionListener l) {
        mListener = l;
    }

    public void setHint(@StringRes int resid) {
        mEditor.setHint(resid);
    }

    public void setHint(CharSequence text) {
        mEditor.setHint(text);
    }

    public void setText(@StringRes int resid) {
        mEditor.setText(resid);
    }

    public void setText(CharSequence text) {
        mEditor.setText(text);
    }

    /**
     * setFilters replaces the whole filter array, so filters set earlier, such as a maximum length
     * from XML, are dropped.
     */
    public void setTextFilter(InputFilter[] filters) {
        mEditor.setFilters(filters);
    }
}
