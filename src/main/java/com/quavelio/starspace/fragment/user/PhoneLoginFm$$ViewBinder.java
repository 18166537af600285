/*
 * Connects a PhoneLoginFm to its layout. bind finds each view by id and stores it in the
 * fragment's field. For the five clickable views, it also attaches a debouncing listener that
 * calls the fragment's handler. unbind sets the six stored fields back to null, so the fragment
 * must not touch them after that.
 */
package com.quavelio.starspace.fragment.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

/**
 * Binds the phone login fields and routes the code, clear, login and agreement clicks.
 */
public class PhoneLoginFm$$ViewBinder<T extends PhoneLoginFm> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails at bind time if source has no view with the id, so every id here
        // must be in the layout. The string only names the field or method in that failure
        // message.
        View view;
        view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.etVerifyCode, "field 'etVerifyCode'");
        target.etVerifyCode = finder.castView(view, R.id.etVerifyCode, "field 'etVerifyCode'");
        // verifyCode is both stored and clickable. Its click hands the clicked view to
        // sendVerifyCode, unlike the other handlers, which take no argument.
        view = finder.findRequiredView(source, R.id.verifyCode, "field 'verifyCode' and method 'sendVerifyCode'");
        target.verifyCode = finder.castView(view, R.id.verifyCode, "field 'verifyCode'");
        // DebouncingOnClickListener ignores taps that come too soon after the previous one, so a
        // double tap does not trigger the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendVerifyCode(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnClear1, "field 'btnClear1' and method 'onPhoneClear'");
        target.btnClear1 = finder.castView(view, R.id.btnClear1, "field 'btnClear1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneClear();
            }
        });
        view = finder.findRequiredView(source, R.id.btnClear2, "field 'btnClear2' and method 'onCodeClear'");
        target.btnClear2 = finder.castView(view, R.id.btnClear2, "field 'btnClear2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCodeClear();
            }
        });
        view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLogin'");
        target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogin();
            }
        });
        // btnAccepted gets only a click listener and no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.btnAccepted, "method 'acceptAgreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.acceptAgreement();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the stored fields are cleared. The click listeners set in bind stay on their views.
        target.etPhone = null;
        target.etVerifyCode = null;
        target.verifyCode = null;
        target.btnClear1 = null;
        target.btnClear2 = null;
        target.btnLogin = null;
    }
}
