/*
 * Connects the login fragment's two input fields and three buttons to its fields, and sends each
 * button's click to a fragment method. bind finds each view by resource id through the finder and
 * casts it into the target field. Where a click method exists, bind also attaches a debouncing
 * listener. unbind later nulls the same five fields. The quoted text in each call names the field
 * or method in the finder's error message when a view is missing.
 */
package com.quavelio.starspace.fragment.user;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quavelio.starspace.R;

public class AccountLoginFm$$ViewBinder<T extends AccountLoginFm> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // The account field is taken from et_phone and the password field from et_ver_code; the ids
    // and field names differ, so match layout changes by id.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_phone, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_ver_code, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_ver_code, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.btn_clear_phone, "field 'btnClear1' and method 'onPhoneClear'");
    target.btnClear1 = finder.castView(view, R.id.btn_clear_phone, "field 'btnClear1'");
    // DebouncingOnClickListener merges taps that arrive in quick succession, so a fast double tap
    // reaches onPhoneClear, onCodeClear or onLogin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPhoneClear();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clear_code, "field 'btnClear2' and method 'onCodeClear'");
    target.btnClear2 = finder.castView(view, R.id.btn_clear_code, "field 'btnClear2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCodeClear();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLogin();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etPwd = null;
    target.btnClear1 = null;
    target.btnClear2 = null;
    target.btnLogin = null;
  }
}
