/*
 * Binds the three views that SquareVideoFm's fields need from its inflated layout and clears them
 * again on unbind. SquareVideoFm triggers this through ButterKnife.bind in onCreateView.
 */
package com.quavelio.starspace.module.squarevideo.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quavelio.starspace.R;
import com.quavelio.starspace.ui.SwipeLayout;

public class SquareVideoFm$$ViewBinder<T extends SquareVideoFm> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if an id is absent from the layout; castView
   * then checks that the view has the expected type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRootFrameLayout'");
    target.mRootFrameLayout = (FrameLayout) finder.castView(view, R.id.root, "field 'mRootFrameLayout'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
  }

  /**
   * Nulls each bound reference so the fragment stops holding views after unbind.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRootFrameLayout = null;
    target.mSwipeLayout = null;
  }
}
