/*
 * Copies the views of an inflated EmojiColumn layout into the target's fields, and clears them
 * again. bind looks up each view by resource id through the ButterKnife finder, which raises an
 * error when a required view is absent. Where the field is not a plain View, bind casts the view
 * to the field's declared type. unbind sets the same twelve fields back to null so the target no
 * longer holds the views. The two methods must stay in step: every field that bind assigns must
 * also be nulled in unbind.
 */
package com.quavelio.starspace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class EmojiColumn$$ViewBinder<T extends EmojiColumn> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument only names the field in the error that is raised when the id is missing
    // from source.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.divider_up, "field 'divider_up'");
    target.divider_up = view;
    view = finder.findRequiredView(source, R.id.ll_whole, "field 'll_whole'");
    // castView checks the found view against the field's declared type and reports a mismatch
    // using the same field description.
    target.ll_whole = finder.castView(view, R.id.ll_whole, "field 'll_whole'");
    view = finder.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
    target.divider_bottom = view;
    view = finder.findRequiredView(source, R.id.ll_input, "field 'll_input'");
    target.ll_input = finder.castView(view, R.id.ll_input, "field 'll_input'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
    target.et_comment = finder.castView(view, R.id.et_comment, "field 'et_comment'");
    view = finder.findRequiredView(source, R.id.btnFace, "field 'btnFace'");
    target.btnFace = finder.castView(view, R.id.btnFace, "field 'btnFace'");
    view = finder.findRequiredView(source, R.id.btnKey, "field 'btnKey'");
    target.btnKey = finder.castView(view, R.id.btnKey, "field 'btnKey'");
    view = finder.findRequiredView(source, R.id.btnGift, "field 'btnGift'");
    target.btnGift = finder.castView(view, R.id.btnGift, "field 'btnGift'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.mContainer, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.mContainer, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.danmu_toggle, "field 'danmu_toggle'");
    target.danmu_toggle = finder.castView(view, R.id.danmu_toggle, "field 'danmu_toggle'");
  }

  @Override
  public void unbind(T target) {
    target.rootView = null;
    target.divider_up = null;
    target.ll_whole = null;
    target.divider_bottom = null;
    target.ll_input = null;
    target.et_comment = null;
    target.btnFace = null;
    target.btnKey = null;
    target.btnGift = null;
    target.btnSend = null;
    target.mContainer = null;
    target.danmu_toggle = null;
  }
}
