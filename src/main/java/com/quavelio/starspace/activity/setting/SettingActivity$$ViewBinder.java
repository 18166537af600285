/*
 * Connects SettingActivity's layout to its fields and click handlers. bind looks up each required
 * view by id in source, stores four of them into the activity's fields, and attaches click
 * listeners that forward to the activity's handler methods. unbind clears those four fields again.
 * bind has to run after the layout exists and before any bound field is read.
 */
package com.quavelio.starspace.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class SettingActivity$$ViewBinder<T extends com.quavelio.starspace.activity.setting.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_setting_cache, "field 'tv_setting_cache'");
    target.tv_setting_cache = finder.<TextView>castView(view, R.id.tv_setting_cache, "field 'tv_setting_cache'");
    view = finder.findRequiredView(source, R.id.setting_title, "field 'setting_title'");
    target.setting_title = finder.<TitleView>castView(view, R.id.setting_title, "field 'setting_title'");
    view = finder.findRequiredView(source, R.id.divider_blacklist, "field 'divider_blacklist'");
    target.divider_blacklist = view;
    // This row is both stored and given a listener, because the activity hides it and also handles
    // its clicks; the clicked view passed to managerBlackList is this row.
    view = finder.findRequiredView(source, R.id.fragment_magager_blacklist, "field 'fragment_magager_blacklist' and method 'managerBlackList'");
    target.fragment_magager_blacklist = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerBlackList(p0);
      }
    });
    // Views bound only for a method keep no field in the activity; their listeners hold target, so
    // each view keeps a path back to the activity.
    view = finder.findRequiredView(source, R.id.fragment_setting_account_manager, "method 'accountSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountSetting(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_setting_msg_push, "method 'push'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.push(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_setting_clean_cache, "method 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_setting_feedback, "method 'feedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_setting_declare, "method 'declare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_setting_report, "method 'report'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_setting_about, "method 'aboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs(p0);
      }
    });
    // logout takes no View, so the clicked button is not forwarded.
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared; the click listeners set in bind stay on their views.
    target.tv_setting_cache = null;
    target.setting_title = null;
    target.divider_blacklist = null;
    target.fragment_magager_blacklist = null;
  }
}
