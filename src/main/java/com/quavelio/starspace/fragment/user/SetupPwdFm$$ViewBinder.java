package com.quavelio.starspace.fragment.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.ui.CornerTextView;

public class SetupPwdFm$$ViewBinder<T extends SetupPwdFm> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690001, "field 'etPwdNew'");
    target.etPwdNew = finder.castView(view, 2131690001, "field 'etPwdNew'");
    view = finder.findRequiredView(source, 2131690003, "field 'etPwdConfirm'");
    target.etPwdConfirm = finder.castView(view, 2131690003, "field 'etPwdConfirm'");
    view = finder.findRequiredView(source, 2131689862, "field 'btnCommit' and method 'commit'");
    target.btnCommit = finder.castView(view, 2131689862, "field 'btnCommit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.commit();
        }
      });
    view = finder.findRequiredView(source, 2131689755, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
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
