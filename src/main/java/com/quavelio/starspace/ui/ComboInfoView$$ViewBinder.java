/*
 * Connects ComboInfoView's seven annotated view fields to the views in its inflated layout through
 * ButterKnife. bind looks up each id with findRequiredView, which fails with an error naming the
 * field when the id is absent, and then casts the view to the field's type. unbind clears the same
 * seven fields so the target no longer holds its views. ButterKnife.bind finds this class from the
 * target's class name, so the two names must match.
 */
package com.quavelio.starspace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class ComboInfoView$$ViewBinder<T extends ComboInfoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument appears only in the failure message, so it must keep naming the field
    // being filled.
    view = finder.findRequiredView(source, R.id.tv_combo_info, "field 'tv_combo_info'");
    target.tv_combo_info = finder.castView(view, R.id.tv_combo_info, "field 'tv_combo_info'");
    view = finder.findRequiredView(source, R.id.tv_other_info, "field 'tv_other_info'");
    target.tv_other_info = finder.castView(view, R.id.tv_other_info, "field 'tv_other_info'");
    view = finder.findRequiredView(source, R.id.iv_is_recomm, "field 'iv_is_recomm'");
    target.iv_is_recomm = finder.castView(view, R.id.iv_is_recomm, "field 'iv_is_recomm'");
    view = finder.findRequiredView(source, R.id.tv_now_price, "field 'tv_now_price'");
    target.tv_now_price = finder.castView(view, R.id.tv_now_price, "field 'tv_now_price'");
    view = finder.findRequiredView(source, R.id.tv_old_price, "field 'tv_old_price'");
    target.tv_old_price = finder.castView(view, R.id.tv_old_price, "field 'tv_old_price'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.rl_cost_price, "field 'rl_cost_price'");
    target.rl_cost_price = finder.castView(view, R.id.rl_cost_price, "field 'rl_cost_price'");
  }

  /**
   * Nulls exactly the fields that bind sets. A field added to one method must also be added to the
   * other.
   */
  @Override public void unbind(T target) {
    target.tv_combo_info = null;
    target.tv_other_info = null;
    target.iv_is_recomm = null;
    target.tv_now_price = null;
    target.tv_old_price = null;
    target.iv_arrow = null;
    target.rl_cost_price = null;
  }
}
