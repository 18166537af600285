/*
 * Binds three views of the buy-more-VIP activity into its fields and clears them again. For each
 * ID, bind looks up the required view and casts it to the field's type, and unbind sets each field
 * back to null.
 */
package com.quavelio.starspace.activity.personcenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class BuyMoreVipActivity$$ViewBinder<T extends com.quavelio.starspace.activity.personcenter.BuyMoreVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView runs before castView for each ID. The string names the field and is used in
    // the message if the view is absent or of the wrong type.
    view = finder.findRequiredView(source, R.id.gv_buy_more_vip, "field 'gv_buy_more_vip'");
    target.gv_buy_more_vip = finder.castView(view, R.id.gv_buy_more_vip, "field 'gv_buy_more_vip'");
    view = finder.findRequiredView(source, R.id.title_buy_more, "field 'title_buy_more'");
    target.title_buy_more = finder.castView(view, R.id.title_buy_more, "field 'title_buy_more'");
    view = finder.findRequiredView(source, R.id.fl_root_buymore, "field 'fl_root_buymore'");
    target.fl_root_buymore = finder.castView(view, R.id.fl_root_buymore, "field 'fl_root_buymore'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the activity's views after unbind.
    target.gv_buy_more_vip = null;
    target.title_buy_more = null;
    target.fl_root_buymore = null;
  }
}
