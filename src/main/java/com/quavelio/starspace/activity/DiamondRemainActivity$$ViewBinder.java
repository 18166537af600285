/*
 * Binds the diamond balance screen's views for ButterKnife: bind looks up each required view by id
 * in the source, casts it into the matching field of the activity, and wires the buy button's
 * click to buyDiamond. unbind later clears the stored fields. bind must run after the layout
 * exists, because findRequiredView fails on any missing id.
 */
package com.quavelio.starspace.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;

public class DiamondRemainActivity$$ViewBinder<T extends DiamondRemainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.title_diamond_remain, "field 'title_diamond_remain'");
    target.title_diamond_remain = finder.castView(view, R.id.title_diamond_remain, "field 'title_diamond_remain'");
    view = finder.findRequiredView(source, R.id.tv_diamond_remain, "field 'tv_diamond_remain'");
    target.tv_diamond_remain = finder.castView(view, R.id.tv_diamond_remain, "field 'tv_diamond_remain'");
    view = finder.findRequiredView(source, R.id.fl_diamond_root, "field 'fl_diamond_root'");
    target.fl_diamond_root = finder.castView(view, R.id.fl_diamond_root, "field 'fl_diamond_root'");
    view = finder.findRequiredView(source, R.id.iv_diamond, "field 'iv_diamond'");
    target.iv_diamond = finder.castView(view, R.id.iv_diamond, "field 'iv_diamond'");
    // The buy button is never stored in a field and is used only to attach the click handler. The
    // debouncing listener drops clicks that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.ib_buy_diamond, "method 'buyDiamond'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.buyDiamond(v);
      }
    });
  }

  /**
   * Only field references are cleared; the buy button keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSwipeLayout = null;
    target.title_diamond_remain = null;
    target.tv_diamond_remain = null;
    target.fl_diamond_root = null;
    target.iv_diamond = null;
  }
}
