/*
 * AbsListView scroll listener that pauses Glide requests for mContext while the list is dragged or
 * flung, each only if its flag is set, and resumes them when scrolling becomes idle. Requests
 * paused during a drag stay paused through a following fling, even when mPauseOnFling is false,
 * until the idle state arrives.
 */
package com.quavelio.starspace.utils.image;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * 滑动时暂停img加载的通用ScrollListener
 *
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    /**
     * Glide.with returns the request manager bound to this context, so only requests started
     * through the same context are paused and resumed. A null context turns every branch into a
     * no-op.
     */
    private Context mContext;
    private boolean mPauseOnScroll;
    private boolean mPauseOnFling;


    public PauseOnScrollListener(Context context, boolean pauseOnScroll,
                                 boolean pauseOnFling) {
        mContext = context;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }


    /**
     * Only scroll state changes matter here, so position updates are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                // Glide.with throws for a destroyed Activity, and the catch keeps a late scroll
                // event from crashing the list.
                try {
                    if(mContext != null) {
                        // Resume runs on every idle state whatever the flags are, and has nothing
                        // to do when nothing was paused.
                        Glide.with(mContext).resumeRequests();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // mPauseOnScroll covers finger-driven dragging only, while flinging is governed
                // separately by mPauseOnFling below.
                if (mPauseOnScroll) {
                    try {
                        if(mContext != null) {
                            Glide.with(mContext).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (mPauseOnFling) {
                    try {
                        if(mContext != null) {
                            Glide.with(mContext).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

}
