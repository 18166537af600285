/*
 * Wires PaySureActivity's ten view fields to the inflated layout and attaches click handlers to
 * the two payment rows and the pay button. Each lookup fails with the quoted description if the id
 * is missing. The click handlers call chooesZFB, chooesWX and payNow on the target, so those must
 * stay accessible methods that take a View. unbind nulls every field but leaves the listeners on
 * the views.
 */
package com.quavelio.starspace.activity.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class PaySureActivity$$ViewBinder<T extends com.quavelio.starspace.activity.pay.PaySureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_pay_sure, "field 'title_pay_sure'");
    target.title_pay_sure = finder.castView(view, R.id.title_pay_sure, "field 'title_pay_sure'");
    view = finder.findRequiredView(source, R.id.cb_zfb, "field 'cb_zfb'");
    target.cb_zfb = finder.castView(view, R.id.cb_zfb, "field 'cb_zfb'");
    view = finder.findRequiredView(source, R.id.cb_wx, "field 'cb_wx'");
    target.cb_wx = finder.castView(view, R.id.cb_wx, "field 'cb_wx'");
    // The description names both the field and the method, so a missing rl_zfb view also reports
    // which click binding could not be made.
    view = finder.findRequiredView(source, R.id.rl_zfb, "field 'rl_zfb' and method 'chooesZFB'");
    target.rl_zfb = finder.castView(view, R.id.rl_zfb, "field 'rl_zfb'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks on bound views until its
    // posted re-enable runs, so a fast double tap on the row calls chooesZFB once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooesZFB(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'rl_wx' and method 'chooesWX'");
    target.rl_wx = finder.castView(view, R.id.rl_wx, "field 'rl_wx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooesWX(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_diamond, "field 'tv_diamond'");
    target.tv_diamond = finder.castView(view, R.id.tv_diamond, "field 'tv_diamond'");
    view = finder.findRequiredView(source, R.id.cb_pay, "field 'cb_pay'");
    target.cb_pay = finder.castView(view, R.id.cb_pay, "field 'cb_pay'");
    view = finder.findRequiredView(source, R.id.tv_pay_star_name, "field 'tv_pay_star_name'");
    target.tv_pay_star_name = finder.castView(view, R.id.tv_pay_star_name, "field 'tv_pay_star_name'");
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'tv_pay_price'");
    target.tv_pay_price = finder.castView(view, R.id.tv_pay_price, "field 'tv_pay_price'");
    view = finder.findRequiredView(source, R.id.tv_payactivity_paynow, "field 'tv_payactivity_paynow' and method 'payNow'");
    target.tv_payactivity_paynow = finder.castView(view, R.id.tv_payactivity_paynow, "field 'tv_payactivity_paynow'");
    // This debounce only blocks clicks until the next main-thread message; payNow adds its own
    // 3500 ms lock on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payNow(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // PaySureActivity.onDestroy uses tv_payactivity_paynow before calling unbind, since after this
    // point the field is null.
    target.title_pay_sure = null;
    target.cb_zfb = null;
    target.cb_wx = null;
    target.rl_zfb = null;
    target.rl_wx = null;
    target.tv_diamond = null;
    target.cb_pay = null;
    target.tv_pay_star_name = null;
    target.tv_pay_price = null;
    target.tv_payactivity_paynow = null;
  }
}
