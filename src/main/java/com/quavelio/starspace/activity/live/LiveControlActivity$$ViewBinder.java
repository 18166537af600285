/*
 * Connects LiveControlActivity's list, count text, title bar and empty view to its fields by id,
 * casting each found view to the field's type, and unbind clears all four. bind searches source
 * for the views, so it has to run after the content view is set.
 */
package com.quavelio.starspace.activity.live;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.CommonEmptyView;
import com.quavelio.starspace.ui.TitleView;

public class LiveControlActivity$$ViewBinder<T extends LiveControlActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of the four ids fails at bind time with the
   * quoted field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.control_list, "field 'controlList'");
    target.controlList = finder.castView(view, R.id.control_list, "field 'controlList'");
    view = finder.findRequiredView(source, R.id.control_now_tv, "field 'controlNowTv'");
    target.controlNowTv = finder.castView(view, R.id.control_now_tv, "field 'controlNowTv'");
    view = finder.findRequiredView(source, R.id.control_title, "field 'controlTitle'");
    target.controlTitle = finder.castView(view, R.id.control_title, "field 'controlTitle'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.controlList = null;
    target.controlNowTv = null;
    target.controlTitle = null;
    target.mEmptyView = null;
  }
}
