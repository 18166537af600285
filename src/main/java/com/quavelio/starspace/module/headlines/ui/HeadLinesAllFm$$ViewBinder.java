/*
 * Generated ButterKnife binder for HeadLinesAllFm. bind looks up four required views by id in
 * source, casts each to its field type and stores it on the target. It also gives the bag button a
 * click listener that calls the target's onBagClick. unbind nulls those same four fields again.
 */
package com.quavelio.starspace.module.headlines.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class HeadLinesAllFm$$ViewBinder<T extends com.quavelio.starspace.module.headlines.ui.HeadLinesAllFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = (View) finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
    target.mListView = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.headline_all_root_layout, "field 'emptyFrameLayout'");
    target.emptyFrameLayout = (FrameLayout) finder.castView(view, R.id.headline_all_root_layout, "field 'emptyFrameLayout'");
    // The lookup message names both the field and the click method, since btn_bag is bound for
    // both uses.
    view = (View) finder.findRequiredView(source, R.id.btn_bag, "field 'mBagBtn' and method 'onBagClick'");
    target.mBagBtn = (ImageView) finder.castView(view, R.id.btn_bag, "field 'mBagBtn'");
    // DebouncingOnClickListener routes clicks to doClick, which forwards to onBagClick on the
    // target captured when bind ran.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBagClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays set on the bag button's view.
    target.mSwipeLayout = null;
    target.mListView = null;
    target.emptyFrameLayout = null;
    target.mBagBtn = null;
  }
}
