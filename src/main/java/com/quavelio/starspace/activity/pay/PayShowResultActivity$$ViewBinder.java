/*
 * Connects PayShowResultActivity's four view fields to the views of an inflated layout and clears
 * them on unbind. bind looks up each id in source through the finder, which fails with the quoted
 * field description if the view is absent, and then casts the view to the field's type.
 */
package com.quavelio.starspace.activity.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class PayShowResultActivity$$ViewBinder<T extends com.quavelio.starspace.activity.pay.PayShowResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_pay_result, "field 'title_pay_result'");
    target.title_pay_result = finder.castView(view, R.id.title_pay_result, "field 'title_pay_result'");
    view = finder.findRequiredView(source, R.id.tv_vip_time, "field 'tv_vip_time'");
    target.tv_vip_time = finder.castView(view, R.id.tv_vip_time, "field 'tv_vip_time'");
    view = finder.findRequiredView(source, R.id.tv_extra, "field 'tv_extra'");
    target.tv_extra = finder.castView(view, R.id.tv_extra, "field 'tv_extra'");
    view = finder.findRequiredView(source, R.id.tv_get_plate, "field 'btnGetPlate'");
    target.btnGetPlate = finder.castView(view, R.id.tv_get_plate, "field 'btnGetPlate'");
  }

  @Override
  public void unbind(T target) {
    // Once these are null, any later use of the fields in the activity throws
    // NullPointerException, so unbind belongs at the end of the activity's life.
    target.title_pay_result = null;
    target.tv_vip_time = null;
    target.tv_extra = null;
    target.btnGetPlate = null;
  }
}
