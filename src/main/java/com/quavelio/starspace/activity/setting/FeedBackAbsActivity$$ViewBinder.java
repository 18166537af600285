/*
 * Wires the three views of a feedback screen into a FeedBackAbsActivity: bind looks each one up by
 * resource id and casts it to the field's type, and unbind sets the same fields back to null.
 */
package com.quavelio.starspace.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class FeedBackAbsActivity$$ViewBinder<T extends FeedBackAbsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids fails at bind time, and the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.setting_title, "field 'setting_title'");
    target.setting_title = finder.castView(view, R.id.setting_title, "field 'setting_title'");
    view = finder.findRequiredView(source, R.id.et_setting_feedback_suggestion, "field 'et_setting_feedback_suggestion'");
    target.et_setting_feedback_suggestion = finder.castView(view, R.id.et_setting_feedback_suggestion, "field 'et_setting_feedback_suggestion'");
    view = finder.findRequiredView(source, R.id.et_setting_feedback_phone_num, "field 'et_setting_feedback_phone_num'");
    target.et_setting_feedback_phone_num = finder.castView(view, R.id.et_setting_feedback_phone_num, "field 'et_setting_feedback_phone_num'");
  }

  @Override public void unbind(T target) {
    target.setting_title = null;
    target.et_setting_feedback_suggestion = null;
    target.et_setting_feedback_phone_num = null;
  }
}
