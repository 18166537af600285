/*
 * Connects RegisterVerifyFm's views to its fields and its click handlers to its methods. bind
 * finds each required view by id in the source and casts it into the matching fragment field. It
 * also puts debounced click listeners on the confirm button and the agreement text, which call
 * confirm and acceptAgreement. unbind nulls the four stored fields.
 */
package com.quavelio.starspace.module.user.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.module.user.widget.PasswordEditor;
import com.quavelio.starspace.module.user.widget.VerifyCodeEditor;

public class RegisterVerifyFm$$ViewBinder<T extends RegisterVerifyFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_register_send_tip, "field 'mSendTip'");
    target.mSendTip = finder.castView(view, R.id.tv_register_send_tip, "field 'mSendTip'");
    view = finder.findRequiredView(source, R.id.editor_password, "field 'mPwdEditor'");
    target.mPwdEditor = finder.castView(view, R.id.editor_password, "field 'mPwdEditor'");
    view = finder.findRequiredView(source, R.id.editor_verify, "field 'mVerifyEditor'");
    target.mVerifyEditor = finder.castView(view, R.id.editor_verify, "field 'mVerifyEditor'");
    // One lookup serves both the mConfirmBtn field and the confirm click, so the description names
    // both for the error raised if the view is absent.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'confirm'");
    target.mConfirmBtn = finder.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'");
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap does not run confirm
    // twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    // The agreement view is wired only for clicks and is stored in no field, so unbind has nothing
    // to clear for it.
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
    target.mSendTip = null;
    target.mPwdEditor = null;
    target.mVerifyEditor = null;
    target.mConfirmBtn = null;
  }
}
