/*
 * Wires DiamondComboActivity to its layout. bind looks up each of five ids as a required view in
 * source, casts it to the field's type and stores it on target; unbind sets the same five fields
 * back to null. No click listeners are attached here, because the activity sets its own grid item
 * listener.
 */
package com.quavelio.starspace.activity.pay;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class DiamondComboActivity$$ViewBinder<T extends DiamondComboActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
      // If an id is missing, findRequiredView fails with the quoted description, so the layout
      // must contain all five views.
      target.gv_combo_diamond = finder.castView(finder.findRequiredView(source, R.id.gv_combo_diamond, "field 'gv_combo_diamond'"), R.id.gv_combo_diamond, "field 'gv_combo_diamond'");
      target.tv_account_info = finder.castView(finder.findRequiredView(source, R.id.tv_account_info, "field 'tv_account_info'"), R.id.tv_account_info, "field 'tv_account_info'");
      target.tv_diamond_remain = finder.castView(finder.findRequiredView(source, R.id.tv_diamond_remain, "field 'tv_diamond_remain'"), R.id.tv_diamond_remain, "field 'tv_diamond_remain'");
      target.title_pay_diamond = finder.castView(finder.findRequiredView(source, R.id.title_pay_diamond, "field 'title_pay_diamond'"), R.id.title_pay_diamond, "field 'title_pay_diamond'");
      target.fl__diamond_combo = finder.castView(finder.findRequiredView(source, R.id.fl__diamond_combo, "field 'fl__diamond_combo'"), R.id.fl__diamond_combo, "field 'fl__diamond_combo'");
    }

    @Override public void unbind(T target) {
      target.gv_combo_diamond = null;
      target.tv_account_info = null;
      target.tv_diamond_remain = null;
      target.title_pay_diamond = null;
      target.fl__diamond_combo = null;
    }
  }
