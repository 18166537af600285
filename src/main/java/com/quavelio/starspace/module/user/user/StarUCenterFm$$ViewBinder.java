/*
 * Connects StarUCenterFm's view fields and click handlers to the views in its layout. bind looks
 * up each view by id in source, then casts and stores the eight field-bound views on the target.
 * For each view with a handler it also attaches a debounced click listener that calls the matching
 * method on the target. Lookups run in a fixed order, so the first missing id stops binding and
 * leaves later fields unset. unbind nulls only the eight fields, while the click listeners stay on
 * their views and keep their reference to target.
 */
package com.quavelio.starspace.module.user.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class StarUCenterFm$$ViewBinder<T extends StarUCenterFm> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source. The quoted text names the field in
    // that error, and castView uses the same text if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.portrait, "field 'mPortrait'");
    target.mPortrait = finder.castView(view, R.id.portrait, "field 'mPortrait'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // This view both fills a field and gets a click handler, so the description names both. The
    // same view reference is then reused for setOnClickListener.
    view = finder.findRequiredView(source, R.id.tv_moment, "field 'mMomentText' and method 'myMoment'");
    target.mMomentText = finder.castView(view, R.id.tv_moment, "field 'mMomentText'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any
    // debounced listener is still pending, until the main thread re-enables clicks. A quick double
    // tap therefore calls myMoment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myMoment();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'mFansText' and method 'myFans'");
    target.mFansText = finder.castView(view, R.id.tv_fans, "field 'mFansText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myFans();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fandom, "field 'mTopicsText' and method 'myFandom'");
    target.mTopicsText = finder.castView(view, R.id.tv_fandom, "field 'mTopicsText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myFandom();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_message, "field 'mMsgNoticeView' and method 'msgNotify'");
    target.mMsgNoticeView = finder.castView(view, R.id.btn_message, "field 'mMsgNoticeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.msgNotify();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_diamond, "field 'mDiamondView' and method 'myDiamond'");
    target.mDiamondView = finder.castView(view, R.id.btn_diamond, "field 'mDiamondView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myDiamond();
      }
    });
    // From here on, views are looked up only to attach a click handler. The target keeps no field
    // for them, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.btn_member, "method 'myMembers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myMembers();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_material, "method 'myMaterial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myMaterial();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ticket, "method 'myTicket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myTicket();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_topic, "method 'myTopics'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myTopics();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_follow_star, "method 'myFollowStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myFollowStar();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_settings, "method 'settings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.settings();
      }
    });
    view = finder.findRequiredView(source, R.id.miv_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.share();
      }
    });
  }

  /**
   * Clears only the fields set in bind, so the fragment stops holding its views. Listeners
   * attached in bind are not removed, and calling bind again sets all fields anew.
   */
  @Override public void unbind(T target) {
    target.ivCover = null;
    target.mPortrait = null;
    target.tvTitle = null;
    target.mMomentText = null;
    target.mFansText = null;
    target.mTopicsText = null;
    target.mMsgNoticeView = null;
    target.mDiamondView = null;
  }
}
