/*
 * Connects the profile screen's views to the activity's fields and sends their click and focus
 * events to the activity's handler methods. bind finds each view by id in source, casts it into
 * the matching field on target, and then attaches any listener. unbind clears the same fields
 * afterwards. findRequiredView treats every id here as required, so the layout must contain all of
 * them, and the quoted description is what its error message names.
 */
package com.quavelio.starspace.module.user.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.ProcessImageView;

public class UserProfileActivity$$ViewBinder<T extends com.quavelio.starspace.module.user.account.UserProfileActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The single view local is reused for each id, so each listener has to be attached before the
   * next lookup reassigns it. The listeners capture target directly, so they call whichever
   * activity instance was bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'ivAd'");
    target.ivAd = finder.castView(view, R.id.iv_banner, "field 'ivAd'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait' and method 'onPortraitClick'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    // DebouncingOnClickListener ignores a burst of taps, so one quick double tap opens the photo
    // menu only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPortraitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname' and method 'onNicknameUnFocused'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    // Both gaining and losing focus are passed through as hasFocus, so the handler itself must
    // check for the loss of focus.
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View view, boolean hasFocus) {
          target.onNicknameUnFocused(hasFocus);
        }
      });
    // The sex group and the bound fields below it get no listener here; the activity attaches its
    // own where it needs one.
    view = finder.findRequiredView(source, R.id.group_sex, "field 'sexGroup'");
    target.sexGroup = finder.castView(view, R.id.group_sex, "field 'sexGroup'");
    view = finder.findRequiredView(source, R.id.et_birthday, "field 'etBirthday' and method 'onDateClick'");
    target.etBirthday = finder.castView(view, R.id.et_birthday, "field 'etBirthday'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_region, "field 'etRegion' and method 'onRegionClick'");
    target.etRegion = finder.castView(view, R.id.et_region, "field 'etRegion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRegionClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_sign, "field 'etSign'");
    target.etSign = finder.castView(view, R.id.et_sign, "field 'etSign'");
    view = finder.findRequiredView(source, R.id.et_school, "field 'etSchool'");
    target.etSchool = finder.castView(view, R.id.et_school, "field 'etSchool'");
    view = finder.findRequiredView(source, R.id.et_career, "field 'etCareer'");
    target.etCareer = finder.castView(view, R.id.et_career, "field 'etCareer'");
    // The save button's debounce keeps a double tap from sending two update requests.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnSave' and method 'onSave'");
    target.btnSave = finder.castView(view, R.id.btn_commit, "field 'btnSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSave();
        }
      });
    // The back button is bound only for its click and gets no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_title_bar_left, "method 'onBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBack();
        }
      });
  }

  /**
   * This nulls only the ten fields assigned in bind. Listeners already set on the views are left
   * in place and still hold target.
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
