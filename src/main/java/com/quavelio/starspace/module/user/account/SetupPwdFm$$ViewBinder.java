/*
 * Connects SetupPwdFm to its layout. bind assigns the new and confirm password fields and the
 * commit button, and routes clicks on commit and on the title bar's left button through listeners
 * that ignore rapid repeat clicks. unbind clears the three fields and leaves the listeners on the
 * views.
 */
package com.quavelio.starspace.module.user.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class SetupPwdFm$$ViewBinder<T extends com.quavelio.starspace.module.user.account.SetupPwdFm>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pwd_new, "field 'etPwdNew'");
    target.etPwdNew = finder.castView(view, R.id.et_pwd_new, "field 'etPwdNew'");
    view = finder.findRequiredView(source, R.id.et_pwd_confirm, "field 'etPwdConfirm'");
    target.etPwdConfirm = finder.castView(view, R.id.et_pwd_confirm, "field 'etPwdConfirm'");
    // One lookup of the commit button serves both the field and its click listener.
    // findRequiredView fails with the quoted description if the id is absent.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_title_bar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etPwdNew = null;
    target.etPwdConfirm = null;
    target.btnCommit = null;
  }
}
