/*
 * Binds AboutUsActivity to its layout. bind looks up each view by id, stores three of them in the
 * activity's fields and attaches debounced click listeners that call userProtocol, callKeFu and
 * callShangwu. unbind clears the three fields, while the listeners stay on their views.
 */
package com.quavelio.starspace.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without the id fails here, and the quoted description
    // names the missing field or method.
    view = finder.findRequiredView(source, R.id.setting_title, "field 'setting_title'");
    target.setting_title = finder.castView(view, R.id.setting_title, "field 'setting_title'");
    view = finder.findRequiredView(source, R.id.btn_update_version, "field 'btn_update_version'");
    target.btn_update_version = finder.castView(view, R.id.btn_update_version, "field 'btn_update_version'");
    view = finder.findRequiredView(source, R.id.tv_current_version, "field 'tv_current_version'");
    target.tv_current_version = finder.castView(view, R.id.tv_current_version, "field 'tv_current_version'");
    view = finder.findRequiredView(source, R.id.tv_user_protocol, "method 'userProtocol'");
    // DebouncingOnClickListener drops clicks that come too soon after one it has just handled, so
    // a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.userProtocol(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_kefu, "method 'callKeFu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.callKeFu(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buss_phone, "method 'callShangwu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.callShangwu(v);
      }
    });
  }

  /**
   * Only the stored fields are cleared here; the click listeners set in bind are left on their
   * views.
   */
  @Override public void unbind(T target) {
    target.setting_title = null;
    target.btn_update_version = null;
    target.tv_current_version = null;
  }
}
