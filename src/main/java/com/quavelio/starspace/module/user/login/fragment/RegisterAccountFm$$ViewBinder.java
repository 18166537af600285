/*
 * Binds the register account fragment's account editor and next button into its fields and sends
 * clicks on the next button to nextStep. Both lookups are required, and unbind nulls both fields
 * but leaves the click listener on the button.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class RegisterAccountFm$$ViewBinder<T extends com.quavelio.starspace.module.user.login.fragment.RegisterAccountFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editor_account, "field 'mAccountEditor'");
    target.mAccountEditor = finder.castView(view, R.id.editor_account, "field 'mAccountEditor'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'nextStep'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // Clicks pass through a debouncing listener before nextStep, which adds its own one second
    // guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAccountEditor = null;
    target.btnNext = null;
  }
}
