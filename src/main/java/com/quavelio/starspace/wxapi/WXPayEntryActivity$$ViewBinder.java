/*
 * Fills the three view fields of WXPayEntryActivity from its layout. Each id is looked up as a
 * required view, which fails with the quoted field name if it is absent, and is then cast to the
 * field's type. unbind clears the same three fields.
 */
package com.quavelio.starspace.wxapi;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class WXPayEntryActivity$$ViewBinder<T extends com.quavelio.starspace.wxapi.WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_pay_result, "field 'title_pay_result'");
    target.title_pay_result = finder.castView(view, R.id.title_pay_result, "field 'title_pay_result'");
    view = finder.findRequiredView(source, R.id.tv_vip_time, "field 'tv_vip_time'");
    target.tv_vip_time = finder.castView(view, R.id.tv_vip_time, "field 'tv_vip_time'");
    view = finder.findRequiredView(source, R.id.tv_extra, "field 'tv_extra'");
    target.tv_extra = finder.castView(view, R.id.tv_extra, "field 'tv_extra'");
  }

  /**
   * Nulls the fields so the activity stops referring to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.title_pay_result = null;
    target.tv_vip_time = null;
    target.tv_extra = null;
  }
}
