/*
 * Connects each of LiveActivity's view fields to a view in its layout by resource id, and clears
 * them all again. bind resolves each field in two steps: findRequiredView looks the view up, and
 * castView converts it to the field's type. The quoted string names the field in the failure
 * raised when an id is absent or a view has the wrong type. unbind reverses bind by setting every
 * field back to null, so the activity no longer holds the views. Each field named here must exist
 * on LiveActivity, and each id must exist in the layout.
 */
package com.quavelio.starspace.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;

public class LiveActivity$$ViewBinder<T extends LiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order and stop at the first missing view, so a layout without one id
   * leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.rl_video, "field 'rl_video'");
    target.rl_video = finder.castView(view, R.id.rl_video, "field 'rl_video'");
    view = finder.findRequiredView(source, R.id.mContainer, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.mContainer, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.imgLike, "field 'imgLike'");
    target.imgLike = finder.castView(view, R.id.imgLike, "field 'imgLike'");
    view = finder.findRequiredView(source, R.id.ll_top_onplaycomplete, "field 'll_top_onplaycomplete'");
    target.ll_top_onplaycomplete = finder.castView(view, R.id.ll_top_onplaycomplete, "field 'll_top_onplaycomplete'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = finder.castView(view, R.id.ll_top, "field 'll_top'");
    view = finder.findRequiredView(source, R.id.live_back, "field 'live_back'");
    target.live_back = finder.castView(view, R.id.live_back, "field 'live_back'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    view = finder.findRequiredView(source, R.id.live_icon_back, "field 'live_icon_back'");
    target.live_icon_back = finder.castView(view, R.id.live_icon_back, "field 'live_icon_back'");
    view = finder.findRequiredView(source, R.id.ll_back_right, "field 'll_back_right'");
    target.ll_back_right = finder.castView(view, R.id.ll_back_right, "field 'll_back_right'");
    view = finder.findRequiredView(source, R.id.live_like_s_back, "field 'live_like_s_back'");
    target.live_like_s_back = finder.castView(view, R.id.live_like_s_back, "field 'live_like_s_back'");
    view = finder.findRequiredView(source, R.id.live_icon, "field 'live_icon'");
    target.live_icon = finder.castView(view, R.id.live_icon, "field 'live_icon'");
    view = finder.findRequiredView(source, R.id.live_user, "field 'live_user'");
    target.live_user = finder.castView(view, R.id.live_user, "field 'live_user'");
    view = finder.findRequiredView(source, R.id.live_like_s, "field 'live_like_s'");
    target.live_like_s = finder.castView(view, R.id.live_like_s, "field 'live_like_s'");
    view = finder.findRequiredView(source, R.id.divider_online_like, "field 'divider_online_like'");
    // No castView here: the view is assigned directly, so divider_online_like holds a plain View.
    target.divider_online_like = view;
    view = finder.findRequiredView(source, R.id.live_time, "field 'live_time'");
    target.live_time = finder.castView(view, R.id.live_time, "field 'live_time'");
    view = finder.findRequiredView(source, R.id.live_full, "field 'live_full'");
    target.live_full = finder.castView(view, R.id.live_full, "field 'live_full'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'll_right'");
    target.ll_right = finder.castView(view, R.id.ll_right, "field 'll_right'");
    view = finder.findRequiredView(source, R.id.live_definition, "field 'live_definition'");
    target.live_definition = finder.castView(view, R.id.live_definition, "field 'live_definition'");
    view = finder.findRequiredView(source, R.id.live_share, "field 'live_share'");
    target.live_share = finder.castView(view, R.id.live_share, "field 'live_share'");
    view = finder.findRequiredView(source, R.id.live_chat, "field 'live_chat'");
    target.live_chat = finder.castView(view, R.id.live_chat, "field 'live_chat'");
    view = finder.findRequiredView(source, R.id.live_gift, "field 'live_gift'");
    target.live_gift = finder.castView(view, R.id.live_gift, "field 'live_gift'");
    view = finder.findRequiredView(source, R.id.live_like, "field 'live_like'");
    target.live_like = finder.castView(view, R.id.live_like, "field 'live_like'");
    // Field and id names differ here (mVideoView is bound to video) and for iv_watermark (bound to
    // iv_watermark_live), so renaming either side needs both edits.
    view = finder.findRequiredView(source, R.id.video, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.tl_tabs, "field 'tl_tabs'");
    target.tl_tabs = finder.castView(view, R.id.tl_tabs, "field 'tl_tabs'");
    view = finder.findRequiredView(source, R.id.mPager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.mPager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.rl_host_h, "field 'rl_host_h'");
    target.rl_host_h = finder.castView(view, R.id.rl_host_h, "field 'rl_host_h'");
    view = finder.findRequiredView(source, R.id.host_msg_h, "field 'host_msg_h'");
    target.host_msg_h = finder.castView(view, R.id.host_msg_h, "field 'host_msg_h'");
    view = finder.findRequiredView(source, R.id.rl_host_v, "field 'rl_host_v'");
    target.rl_host_v = finder.castView(view, R.id.rl_host_v, "field 'rl_host_v'");
    view = finder.findRequiredView(source, R.id.host_msg_v, "field 'host_msg_v'");
    target.host_msg_v = finder.castView(view, R.id.host_msg_v, "field 'host_msg_v'");
    view = finder.findRequiredView(source, R.id.iv_watermark_live, "field 'iv_watermark'");
    target.iv_watermark = finder.castView(view, R.id.iv_watermark_live, "field 'iv_watermark'");
    view = finder.findRequiredView(source, R.id.bubble_view, "field 'bubble_view'");
    target.bubble_view = finder.castView(view, R.id.bubble_view, "field 'bubble_view'");
  }

  /**
   * Must clear every field that bind assigns; a field added to bind but not here keeps pointing at
   * the old view.
   */
  @Override public void unbind(T target) {
    target.root = null;
    target.rl_video = null;
    target.mContainer = null;
    target.imgLike = null;
    target.ll_top_onplaycomplete = null;
    target.ll_top = null;
    target.live_back = null;
    target.ll_back = null;
    target.live_icon_back = null;
    target.ll_back_right = null;
    target.live_like_s_back = null;
    target.live_icon = null;
    target.live_user = null;
    target.live_like_s = null;
    target.divider_online_like = null;
    target.live_time = null;
    target.live_full = null;
    target.ll_right = null;
    target.live_definition = null;
    target.live_share = null;
    target.live_chat = null;
    target.live_gift = null;
    target.live_like = null;
    target.mVideoView = null;
    target.tl_tabs = null;
    target.mPager = null;
    target.rl_host_h = null;
    target.host_msg_h = null;
    target.rl_host_v = null;
    target.host_msg_v = null;
    target.iv_watermark = null;
    target.bubble_view = null;
  }
}
