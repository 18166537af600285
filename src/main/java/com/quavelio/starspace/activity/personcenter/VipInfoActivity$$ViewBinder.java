/*
 * Connects a VipInfoActivity to its inflated layout for ButterKnife. bind looks up each required
 * view by id, stores it in the matching package-visible field of the target, and wires three
 * clickable views to the target's handler methods. unbind clears those fields again, so the
 * activity stops holding the views after ButterKnife.unbind. Both methods must stay in step with
 * the @Bind and @OnClick annotations on the activity.
 */
package com.quavelio.starspace.activity.personcenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class VipInfoActivity$$ViewBinder<T extends com.quavelio.starspace.activity.personcenter.VipInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the description string when the id is absent, so a layout
    // missing any of these views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.title_vip_info, "field 'title_vip_info'");
    target.title_vip_info = finder.castView(view, R.id.title_vip_info, "field 'title_vip_info'");
    view = finder.findRequiredView(source, R.id.ll_root_view, "field 'll_root_view'");
    target.ll_root_view = finder.castView(view, R.id.ll_root_view, "field 'll_root_view'");
    view = finder.findRequiredView(source, R.id.vcpv_top, "field 'vcpv_top'");
    target.vcpv_top = finder.castView(view, R.id.vcpv_top, "field 'vcpv_top'");
    view = finder.findRequiredView(source, R.id.rv_vip_privilege, "field 'rv_vip_privilege'");
    target.rv_vip_privilege = finder.castView(view, R.id.rv_vip_privilege, "field 'rv_vip_privilege'");
    view = finder.findRequiredView(source, R.id.ctv_buy_vip, "field 'ctv_buy_vip' and method 'moreVip'");
    target.ctv_buy_vip = finder.castView(view, R.id.ctv_buy_vip, "field 'ctv_buy_vip'");
    // Debouncing listeners ignore further clicks until their posted re-enable runs, so a quick
    // double tap does not open the purchase screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.moreVip(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.vip_center_plate, "field 'vip_center_plate' and method 'getPlate'");
    target.vip_center_plate = finder.castView(view, R.id.vip_center_plate, "field 'vip_center_plate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.getPlate(clicked);
        }
      });
    // rl_more has no field; only its click is routed, to morePrivilege.
    view = finder.findRequiredView(source, R.id.rl_more, "method 'morePrivilege'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.morePrivilege(clicked);
        }
      });
  }

  /**
   * Only the six fields are nulled; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.title_vip_info = null;
    target.ll_root_view = null;
    target.vcpv_top = null;
    target.rv_vip_privilege = null;
    target.ctv_buy_vip = null;
    target.vip_center_plate = null;
  }
}
