/*
 * Binds four views declared by WebPageActivity: the web view, title bar, root frame and progress
 * bar. For each one it looks the id up in the source, casts the view, and stores it in the
 * target's field. Unbind clears those fields again.
 */
package com.quavelio.starspace.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.TitleView;

public class WebPageActivity$$ViewBinder<T extends WebPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleview'");
    target.titleview = finder.castView(view, R.id.title, "field 'titleview'");
    view = finder.findRequiredView(source, R.id.fl_web_root, "field 'fl_web_root'");
    target.fl_web_root = finder.castView(view, R.id.fl_web_root, "field 'fl_web_root'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroy. The activity's handler checks pb for null
   * because it is cleared here.
   */
  @Override
  public void unbind(T target) {
    target.webView = null;
    target.titleview = null;
    target.fl_web_root = null;
    target.pb = null;
  }
}
