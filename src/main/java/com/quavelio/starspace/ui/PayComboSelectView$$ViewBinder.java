/*
 * Binds and releases the four child views of a PayComboSelectView: bind looks up each view by id
 * in the given source and casts it into the matching field, and unbind clears those fields.
 */
package com.quavelio.starspace.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class PayComboSelectView$$ViewBinder<T extends PayComboSelectView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is absent, and the quoted field name is used in that error
    // message.
    target.tv_price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'"), R.id.tv_price, "field 'tv_price'");
    target.tv_diamond = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_diamond, "field 'tv_diamond'"), R.id.tv_diamond, "field 'tv_diamond'");
    target.tv_recommend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_recommend, "field 'tv_recommend'"), R.id.tv_recommend, "field 'tv_recommend'");
    target.ll_value = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_value, "field 'll_value'"), R.id.ll_value, "field 'll_value'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the views be released together with the layout.
    target.tv_price = null;
    target.tv_diamond = null;
    target.tv_recommend = null;
    target.ll_value = null;
  }
}
