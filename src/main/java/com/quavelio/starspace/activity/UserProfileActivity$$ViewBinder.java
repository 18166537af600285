/*
 * Connects the profile screen's layout views to the activity's fields and handlers. bind looks up
 * each view by its resource id in the source and casts it into the matching field. For the
 * interactive views it also installs a debouncing click listener, or a focus listener, that calls
 * back into the activity. unbind clears the same fields so the activity stops holding the views.
 * bind has to run before any bound field is read, and the fields are null again after unbind.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import com.quavelio.starspace.R;

public class UserProfileActivity$$ViewBinder<T extends com.quavelio.starspace.activity.UserProfileActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call gets a description string for its error message if the id is
   * absent. The single view variable is reused for every id, so each listener goes on the view
   * looked up just before it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ad, "field 'ivAd'");
    target.ivAd = finder.castView(view, R.id.iv_ad, "field 'ivAd'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait' and method 'onPortraitClick'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    // Clicks pass through the debouncing listener's doClick, which then calls the activity
    // handler; this pattern repeats for birthday, region, save and back.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPortraitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname' and method 'onNicknameUnFocused'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    ((android.view.View) view).setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(android.view.View p0, boolean p1) {
          target.onNicknameUnFocused(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'sexGroup'");
    target.sexGroup = finder.castView(view, R.id.rg_sex, "field 'sexGroup'");
    view = finder.findRequiredView(source, R.id.et_birthday, "field 'etBirthday' and method 'onDateClick'");
    target.etBirthday = finder.castView(view, R.id.et_birthday, "field 'etBirthday'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_region, "field 'etRegion' and method 'onRegionClick'");
    target.etRegion = finder.castView(view, R.id.et_region, "field 'etRegion'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRegionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_sign, "field 'etSign'");
    target.etSign = finder.castView(view, R.id.et_sign, "field 'etSign'");
    view = finder.findRequiredView(source, R.id.et_school, "field 'etSchool'");
    target.etSchool = finder.castView(view, R.id.et_school, "field 'etSchool'");
    view = finder.findRequiredView(source, R.id.et_career, "field 'etCareer'");
    target.etCareer = finder.castView(view, R.id.et_career, "field 'etCareer'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnSave' and method 'onSave'");
    target.btnSave = finder.castView(view, R.id.btn_commit, "field 'btnSave'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSave();
        }
      });
    // The back view gets no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBack();
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners installed in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivAd = null;
    target.ivPortrait = null;
    target.etNickname = null;
    target.sexGroup = null;
    target.etBirthday = null;
    target.etRegion = null;
    target.etSign = null;
    target.etSchool = null;
    target.etCareer = null;
    target.btnSave = null;
  }
}
