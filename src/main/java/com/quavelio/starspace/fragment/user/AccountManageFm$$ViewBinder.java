/*
 * Connects the account-management fragment's account text and password-row text to its fields and
 * routes the back button to its back method. bind looks up each view by id and casts it into
 * place. unbind nulls the two text fields.
 */
package com.quavelio.starspace.fragment.user;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.quavelio.starspace.R;

public class AccountManageFm$$ViewBinder<T extends AccountManageFm> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_modify_pwd, "field 'tvModifyPwd'");
    target.tvModifyPwd = finder.castView(view, R.id.tv_modify_pwd, "field 'tvModifyPwd'");
    // The back button is bound only for its click, with no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvAccount = null;
    target.tvModifyPwd = null;
  }
}
