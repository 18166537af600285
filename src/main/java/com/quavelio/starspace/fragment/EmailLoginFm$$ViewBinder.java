/*
 * Connects the email-registration fragment to its layout. bind finds and casts the web view and
 * the title text into their fields, and routes back-icon clicks to onBack through a debouncing
 * listener. unbind clears only the two view fields.
 */
package com.quavelio.starspace.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class EmailLoginFm$$ViewBinder<T extends com.quavelio.starspace.fragment.EmailLoginFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // The back icon is found only to attach the listener and is not stored in any field.
    view = finder.findRequiredView(source, R.id.iv_back_left, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.tvTitle = null;
  }
}
