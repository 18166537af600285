/*
 * Connects AccountManageFm to its layout. bind looks up the account and password-label text views,
 * assigns them to the fragment's fields, and wires the title bar's left button to back through a
 * listener that ignores rapid repeat clicks. unbind clears the two fields but leaves the click
 * listener on the view.
 */
package com.quavelio.starspace.module.user.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class AccountManageFm$$ViewBinder<T extends com.quavelio.starspace.module.user.account.AccountManageFm>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source view, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_modify_pwd, "field 'tvModifyPwd'");
    target.tvModifyPwd = finder.castView(view, R.id.tv_modify_pwd, "field 'tvModifyPwd'");
    view = finder.findRequiredView(source, R.id.btn_title_bar_left, "method 'back'");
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
