package com.quavelio.starspace.fragment.user;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Wires the fragment's fields and click handlers. findRequiredView throws if a view is absent, so
 * every bound view must exist in the layout.
 */
public class AccountLoginFm$$ViewBinder<T extends AccountLoginFm> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689958, "field 'etAccount'");
    target.etAccount = finder.castView(view, 2131689958, "field 'etAccount'");
    view = finder.findRequiredView(source, 2131689960, "field 'etPwd'");
    target.etPwd = finder.castView(view, 2131689960, "field 'etPwd'");
    view = finder.findRequiredView(source, 2131689959, "field 'btnClear1' and method 'onPhoneClear'");
    target.btnClear1 = finder.castView(view, 2131689959, "field 'btnClear1'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPhoneClear();
      }
    });
    view = finder.findRequiredView(source, 2131689961, "field 'btnClear2' and method 'onCodeClear'");
    target.btnClear2 = finder.castView(view, 2131689961, "field 'btnClear2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCodeClear();
      }
    });
    view = finder.findRequiredView(source, 2131689962, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = finder.castView(view, 2131689962, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLogin();
      }
    });
  }

  /**
   * Nulls only the fields. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etPwd = null;
    target.btnClear1 = null;
    target.btnClear2 = null;
    target.btnLogin = null;
  }
}
