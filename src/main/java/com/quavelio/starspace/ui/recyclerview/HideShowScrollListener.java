package com.quavelio.starspace.ui.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Hides the screen's bars while the list is scrolled down and shows them again when it is
 * scrolled up (or back to its top): once the scroll in one direction passes HIDE_THRESHOLD
 * pixels, onHide or onShow is called once. setControlsVisible tells it the bars were shown or
 * hidden from elsewhere.
 */
public abstract class HideShowScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;

    private int mScrolledDistance = 0;
    private boolean mControlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!recyclerView.canScrollVertically(-1)) {
            // at the top the bars always show
            if (!mControlsVisible) {
                onShow();
                mControlsVisible = true;
            }
            mScrolledDistance = 0;
            return;
        }
        if (mControlsVisible && mScrolledDistance > HIDE_THRESHOLD) {
            onHide();
            mControlsVisible = false;
            mScrolledDistance = 0;
        } else if (!mControlsVisible && mScrolledDistance < -HIDE_THRESHOLD) {
            onShow();
            mControlsVisible = true;
            mScrolledDistance = 0;
        }
        if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
            mScrolledDistance += dy;
        }
    }

    public void setControlsVisible(boolean visible) {
        mControlsVisible = visible;
        mScrolledDistance = 0;
    }

    public abstract void onHide();

    public abstract void onShow();
}
