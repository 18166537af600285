/*
 * Wires the views of AccountLoginFm's layout to that fragment. bind looks up each required view by
 * id in source, stores four of them in the fragment's fields, and attaches click listeners that
 * forward to the fragment's handler methods. unbind clears those fields again. AccountLoginFm
 * calls bind through ButterKnife.bind in onCreateView and unbind through ButterKnife.unbind in
 * onDestroy, so the fields are usable only between those two calls.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.widget.AccountEditor;
import com.quavelio.starspace.module.user.widget.PasswordEditor;

public class AccountLoginFm$$ViewBinder<T extends AccountLoginFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler. If the id is absent from the layout,
    // ButterKnife puts the description string in its error.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener drops a second click that arrives before its re-enable post runs,
    // so a rapid double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mAccountEditor = finder.castView(finder.findRequiredView(source, R.id.editor_account, "field 'mAccountEditor'"), R.id.editor_account, "field 'mAccountEditor'");
    target.mPwdEditor = finder.castView(finder.findRequiredView(source, R.id.editor_password, "field 'mPwdEditor'"), R.id.editor_password, "field 'mPwdEditor'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onAccountLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountLogin();
      }
    });
    // From here on the views are not kept in fields. Only their click listeners hold them, and
    // each listener reaches the fragment through the final target parameter.
    view = finder.findRequiredView(source, R.id.btn_forget_pwd, "method 'forgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_phone, "method 'phoneLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_accept_agreement, "method 'acceptAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptAgreement();
      }
    });
    // The three social login handlers receive the clicked view, which the fragment uses to lock
    // that button for a while.
    view = finder.findRequiredView(source, R.id.btn_login_wechat, "method 'onWechatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_sina, "method 'onSinaLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSinaLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_qq, "method 'onQQLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQLogin(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared. The listeners stay attached to the views and still reference
   * target until the view tree itself is released.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.mAccountEditor = null;
    target.mPwdEditor = null;
    target.btnLogin = null;
  }
}
