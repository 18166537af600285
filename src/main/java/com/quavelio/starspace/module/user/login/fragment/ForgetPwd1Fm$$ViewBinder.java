/*
 * Wires the four views of a ForgetPwd1Fm to its fields, and sends taps on the captcha image and
 * the confirm button to its refreshVerifyCode and confirm methods; unbind clears the same four
 * fields.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.widget.AccountEditor;

public class ForgetPwd1Fm$$ViewBinder<T extends ForgetPwd1Fm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so each of these ids
    // must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.editor_account, "field 'mAccountEditor'");
    target.mAccountEditor = finder.castView(view, R.id.editor_account, "field 'mAccountEditor'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'mVerifyCodeEditor'");
    target.mVerifyCodeEditor = finder.castView(view, R.id.et_verify_code, "field 'mVerifyCodeEditor'");
    view = finder.findRequiredView(source, R.id.iv_verify_code, "field 'mVerifyCodeView' and method 'refreshVerifyCode'");
    target.mVerifyCodeView = finder.castView(view, R.id.iv_verify_code, "field 'mVerifyCodeView'");
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a double tap reloads
    // the captcha or submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshVerifyCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'confirm'");
    target.mConfirmBtn = finder.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to views it no longer shows.
    target.mAccountEditor = null;
    target.mVerifyCodeEditor = null;
    target.mVerifyCodeView = null;
    target.mConfirmBtn = null;
  }
}
