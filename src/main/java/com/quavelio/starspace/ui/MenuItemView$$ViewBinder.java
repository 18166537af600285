/*
 * Fills the three view fields of a MenuItemView from the platform ids icon, text1 and icon1, and
 * unbind clears them again.
 */
package com.quavelio.starspace.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MenuItemView$$ViewBinder<T extends com.quavelio.starspace.ui.MenuItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, naming the field in its message; castView
    // converts the view to the field's type.
    view = (View) finder.findRequiredView(source, android.R.id.icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, android.R.id.icon, "field 'ivIcon'");
    view = (View) finder.findRequiredView(source, android.R.id.text1, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, android.R.id.text1, "field 'tvDesc'");
    view = (View) finder.findRequiredView(source, android.R.id.icon1, "field 'ivIcon1'");
    target.ivIcon1 = finder.castView(view, android.R.id.icon1, "field 'ivIcon1'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvDesc = null;
    target.ivIcon1 = null;
  }
}
