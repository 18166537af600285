/*
 * Binds the eight views of the push-settings screen to MsgPushActivity's fields by resource id,
 * casting each to its field type; unbind sets all eight to null again.
 */
package com.quavelio.starspace.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class MsgPushActivity$$ViewBinder<T extends MsgPushActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Several field names differ from their ids, for example switchButton comes from
    // R.id.toggleButton and rl_star_news_push from R.id.rl_star_news_push_setting. The quoted text
    // names the field, not the id, in the error raised when a view is missing.
    view = finder.findRequiredView(source, R.id.toggleButton, "field 'switchButton'");
    target.switchButton = finder.castView(view, R.id.toggleButton, "field 'switchButton'");
    view = finder.findRequiredView(source, R.id.rl_star_news_push_setting, "field 'rl_star_news_push'");
    target.rl_star_news_push = finder.castView(view, R.id.rl_star_news_push_setting, "field 'rl_star_news_push'");
    view = finder.findRequiredView(source, R.id.rl_star_sns_push_setting, "field 'rl_star_sns_push'");
    target.rl_star_sns_push = finder.castView(view, R.id.rl_star_sns_push_setting, "field 'rl_star_sns_push'");
    view = finder.findRequiredView(source, R.id.setting_title, "field 'setting_title'");
    target.setting_title = finder.castView(view, R.id.setting_title, "field 'setting_title'");
    view = finder.findRequiredView(source, R.id.star_news_push_setting_textview, "field 'star_news_push_setting_text'");
    target.star_news_push_setting_text = finder.castView(view, R.id.star_news_push_setting_textview, "field 'star_news_push_setting_text'");
    view = finder.findRequiredView(source, R.id.star_sns_push_setting_textview, "field 'star_sns_push_setting_text'");
    target.star_sns_push_setting_text = finder.castView(view, R.id.star_sns_push_setting_textview, "field 'star_sns_push_setting_text'");
    view = finder.findRequiredView(source, R.id.imageview_star_news_push, "field 'iv_star_news_push'");
    target.iv_star_news_push = finder.castView(view, R.id.imageview_star_news_push, "field 'iv_star_news_push'");
    view = finder.findRequiredView(source, R.id.imageview_star_sns_push, "field 'iv_star_sns_push'");
    target.iv_star_sns_push = finder.castView(view, R.id.imageview_star_sns_push, "field 'iv_star_sns_push'");
  }

  /**
   * Runs through ButterKnife.unbind in onDestroy. After it the activity's view fields are null,
   * which is why adjustSettingUI checks the tick images before using them.
   */
  @Override public void unbind(T target) {
    target.switchButton = null;
    target.rl_star_news_push = null;
    target.rl_star_sns_push = null;
    target.setting_title = null;
    target.star_news_push_setting_text = null;
    target.star_sns_push_setting_text = null;
    target.iv_star_news_push = null;
    target.iv_star_sns_push = null;
  }
}
