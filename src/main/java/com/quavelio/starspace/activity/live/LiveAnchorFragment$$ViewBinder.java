/*
 * Wires the three views of the anchor fragment's layout into its fields and clears them again:
 * bind finds each required view by id in source and casts it to the field's type, and unbind sets
 * the same three fields back to null.
 */
package com.quavelio.starspace.activity.live;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.VerticalProgressBar;

public class LiveAnchorFragment$$ViewBinder<T extends LiveAnchorFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each id is only used in the error ButterKnife raises when a
   * view is missing or has the wrong type, so a layout lacking any of these ids fails here rather
   * than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_float, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_float, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ib_exit_float, "field 'ibExitBtn'");
    target.ibExitBtn = finder.castView(view, R.id.ib_exit_float, "field 'ibExitBtn'");
    view = finder.findRequiredView(source, R.id.pb_vertical_simple_shape, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb_vertical_simple_shape, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.ibExitBtn = null;
    target.progressBar = null;
  }
}
