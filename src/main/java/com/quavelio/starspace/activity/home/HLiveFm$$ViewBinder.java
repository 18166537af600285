/*
 * Copies the views of an HLiveFm's inflated layout into that fragment's fields, and clears them
 * again. bind finds each required view by id in the source, casts it to the field's type and
 * assigns it. The bag button also gets a click listener that calls openBag. unbind sets the same
 * nine fields back to null, so the fragment no longer holds views once its layout is released.
 */
package com.quavelio.starspace.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class HLiveFm$$ViewBinder<T extends HLiveFm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted description in its message, when the id is absent.
    // Every id bound here must therefore exist in the layout the fragment inflates.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    // This one view is both stored in a field and given a click handler, so the description names
    // both uses.
    view = finder.findRequiredView(source, R.id.btn_bag, "field 'mBagBtn' and method 'openBag'");
    target.mBagBtn = finder.castView(view, R.id.btn_bag, "field 'mBagBtn'");
    // The debouncing listener ignores repeat clicks until the next main-thread pass, so a quick
    // double tap calls openBag only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBag();
      }
    });
    view = finder.findRequiredView(source, R.id.cyber_live_header_layout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.cyber_live_header_layout, "field 'headerLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.cstar_rank, "field 'mCstarRank'");
    target.mCstarRank = finder.castView(view, R.id.cstar_rank, "field 'mCstarRank'");
    view = finder.findRequiredView(source, R.id.cstar_start_or_request, "field 'mCstarStartOrRequest'");
    target.mCstarStartOrRequest = finder.castView(view, R.id.cstar_start_or_request, "field 'mCstarStartOrRequest'");
    view = finder.findRequiredView(source, R.id.cstar_search_wh, "field 'mCstarSearch'");
    target.mCstarSearch = finder.castView(view, R.id.cstar_search_wh, "field 'mCstarSearch'");
  }

  @Override
  public void unbind(T target) {
    // This must null exactly the fields that bind sets. A field left out would keep its view, and
    // through it the old layout, reachable from the fragment.
    target.root = null;
    target.mSwipeLayout = null;
    target.mRecyclerView = null;
    target.mBagBtn = null;
    target.headerLayout = null;
    target.emptyLayout = null;
    target.mCstarRank = null;
    target.mCstarStartOrRequest = null;
    target.mCstarSearch = null;
  }
}
