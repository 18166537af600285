/*
 * Binds and releases the three child views of a VipIntroduceView for ButterKnife. bind looks up
 * each id in source, failing with a message that names the field if the view is missing. It then
 * casts the view into the target's field, and unbind sets the same fields back to null.
 */
package com.quavelio.starspace.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class VipIntroduceView$$ViewBinder<T extends VipIntroduceView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_vip_intro, "field 'iv_vip_intro'");
    target.iv_vip_intro = finder.castView(view, R.id.iv_vip_intro, "field 'iv_vip_intro'");
    view = finder.findRequiredView(source, R.id.tv_vip_des1, "field 'tv_vip_des1'");
    target.tv_vip_des1 = finder.castView(view, R.id.tv_vip_des1, "field 'tv_vip_des1'");
    view = finder.findRequiredView(source, R.id.tv_vip_des2, "field 'tv_vip_des2'");
    target.tv_vip_des2 = finder.castView(view, R.id.tv_vip_des2, "field 'tv_vip_des2'");
  }

  @Override public void unbind(T target) {
    target.iv_vip_intro = null;
    target.tv_vip_des1 = null;
    target.tv_vip_des2 = null;
  }
}
