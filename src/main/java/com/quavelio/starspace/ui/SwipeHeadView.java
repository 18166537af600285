package com.quavelio.starspace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavelio.starspace.R;

/**
 * 下拉刷新头部：随下拉距离显示“下拉刷新 / 释放立即刷新 / 正在刷新 / 刷新完成”。
 * SwipeLayout drives it through onMove, onRefresh and onComplete; each call is also handed to
 * the OnMoveLiveListener, so a screen can follow the pull (e.g. move a player or an adapter's
 * own header) even while the stock content is hidden with setSwipeVisibility.
 */
public class SwipeHeadView extends LinearLayout {

    public interface OnMoveLiveListener {
        /**
         * @param y          how far the head is pulled down, in pixels
         * @param isComplete true while the head goes back after a refresh (or a cancelled pull)
         * @param automatic  true when the layout moves it by itself rather than the finger
         */
        void onMove(int y, boolean isComplete, boolean automatic);

        void onRefresh();

        void onComplete();
    }

    private LinearLayout mContent;
    private ProgressBar mProgress;
    private TextView mTvStatus;
    private int mTriggerOffset;
    private OnMoveLiveListener mOnMoveLiveListener;
    /** a head laid out in a list (from a layout): it shows only while pulled or refreshing */
    private boolean mInList;

    public SwipeHeadView(Context context) {
        super(context);
        init(context);
    }

    public SwipeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mInList = true;
        mContent.setVisibility(GONE);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTriggerOffset = getResources().getDimensionPixelSize(R.dimen.swipe_head_height);
        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        mContent.addView(mProgress);
        mTvStatus = new TextView(context);
        mTvStatus.setTextColor(getResources().getColor(R.color.swipe_text));
        mTvStatus.setTextSize(13);
        mTvStatus.setPadding(12, 0, 0, 0);
        mTvStatus.setText(R.string.swipe_pull_to_refresh);
        mContent.addView(mTvStatus);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerOffset));
    }

    /**
     * Offset past which a release starts a refresh.
     */
    public int getTriggerOffset() {
        return mTriggerOffset;
    }

    public void setSwipeVisibility(int visibility) {
        mContent.setVisibility(visibility);
    }

    public void setOnMoveLiveListener(OnMoveLiveListener listener) {
        mOnMoveLiveListener = listener;
    }

    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            showInList(y > 0);
            mProgress.setVisibility(GONE);
            mTvStatus.setText(y >= mTriggerOffset ? R.string.swipe_release_to_refresh
                    : R.string.swipe_pull_to_refresh);
        }
        if (mOnMoveLiveListener != null) {
            mOnMoveLiveListener.onMove(y, isComplete, automatic);
        }
    }

    public void onRefresh() {
        showInList(true);
        mProgress.setVisibility(VISIBLE);
        mTvStatus.setText(R.string.swipe_refreshing);
        if (mOnMoveLiveListener != null) {
            mOnMoveLiveListener.onRefresh();
        }
    }

    public void onComplete() {
        mProgress.setVisibility(GONE);
        mTvStatus.setText(R.string.swipe_refresh_complete);
        showInList(false);
        if (mOnMoveLiveListener != null) {
            mOnMoveLiveListener.onComplete();
        }
    }

    private void showInList(boolean shown) {
        if (mInList) {
            mContent.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
