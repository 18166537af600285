/*
 * Adds to the RegisterVerifyFm binding a click listener on btn_confirm that calls the fragment's
 * confirm; unbind only defers to the parent, since no field is bound here.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class ForgetPwd2Fm$$ViewBinder<T extends ForgetPwd2Fm> extends RegisterVerifyFm$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // If the parent binding set a listener on btn_confirm too, this later one replaces it.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
  }
}
