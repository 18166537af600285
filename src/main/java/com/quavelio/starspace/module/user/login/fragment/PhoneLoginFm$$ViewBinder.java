/*
 * Binds the phone login fragment's views from its layout. It looks up the account editor, the
 * verify code editor and the login button, and stores them in the target's fields. It sends clicks
 * on the login button, the title bar back button and the agreement text to onLogin, onBack and
 * acceptAgreement. Each lookup is required, so a missing id fails inside bind. unbind clears only
 * the three stored fields and leaves the click listeners on their views.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class PhoneLoginFm$$ViewBinder<T extends com.quavelio.starspace.module.user.login.fragment.PhoneLoginFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editor_account, "field 'mAccountEditor'");
    target.mAccountEditor = finder.castView(view, R.id.editor_account, "field 'mAccountEditor'");
    view = finder.findRequiredView(source, R.id.editor_verify, "field 'mVerifyCodeEditor'");
    target.mVerifyCodeEditor = finder.castView(view, R.id.editor_verify, "field 'mVerifyCodeEditor'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // The view found for btnLogin also gets the click listener, so the field and the handler share
    // one lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_title_bar_left, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_accept_agreement, "method 'acceptAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptAgreement();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAccountEditor = null;
    target.mVerifyCodeEditor = null;
    target.btnLogin = null;
  }
}
