/*
 * Binds six views of the unsettled-star fragment into its fields and attaches two click handlers.
 * The vote button calls vote and the back button calls menu. Both listeners extend ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears the six fields in the
 * order bind set them.
 */
package com.quavelio.starspace.fragment.star;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class UnsettledStarFm$$ViewBinder<T extends UnsettledStarFm> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.count_down_txt, "field 'mCountDownTxt'");
    target.mCountDownTxt = finder.castView(view, R.id.count_down_txt, "field 'mCountDownTxt'");
    view = finder.findRequiredView(source, R.id.come_soon_txt, "field 'comeSoonTxt'");
    target.comeSoonTxt = finder.castView(view, R.id.come_soon_txt, "field 'comeSoonTxt'");
    view = finder.findRequiredView(source, R.id.support_count_txt, "field 'mSupportCountTxt'");
    target.mSupportCountTxt = finder.castView(view, R.id.support_count_txt, "field 'mSupportCountTxt'");
    // This view is both assigned to a field and given a click handler, which is why the
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.vote_btn, "field 'mVoteBtn' and method 'vote'");
    target.mVoteBtn = finder.castView(view, R.id.vote_btn, "field 'mVoteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.vote();
      }
    });
    view = finder.findRequiredView(source, R.id.star_img, "field 'mStarImg'");
    target.mStarImg = finder.castView(view, R.id.star_img, "field 'mStarImg'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'menu'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menu();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mCountDownTxt = null;
    target.comeSoonTxt = null;
    target.mSupportCountTxt = null;
    target.mVoteBtn = null;
    target.mStarImg = null;
    target.mBackBtn = null;
  }
}
