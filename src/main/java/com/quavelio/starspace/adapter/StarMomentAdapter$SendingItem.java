package com.quavelio.starspace.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavelio.starspace.R;
import com.quavelio.starspace.event.UploadProgressEvent;

import de.greenrobot.event.EventBus;

import utils.DpUtils;

/**
 * Row for a moment still uploading. It follows UploadProgressEvent for the moment with the same
 * createTime.
 */
public class StarMomentAdapter$SendingItem extends StarMomentAdapter$Item {
    @Bind(R.id.moment_progressbar)
    ProgressBar mProgressBar;

    private int mProgress;

    public StarMomentAdapter$SendingItem(StarMomentAdapter adapter, ViewGroup parent) {
        super(adapter, parent);
        mProgressBar.setVisibility(View.VISIBLE);
        mTipTxt.setVisibility(View.VISIBLE);
        mTimeTxt.setVisibility(View.INVISIBLE);
        mOptionBtn.setVisibility(View.VISIBLE);

        // The item stays in the adapter's set, which is never pruned, so unregisterSendings can
        // release it.
        adapter.mSendingItems.add(this);
        EventBus.getDefault().register(this);
    }

    @Override
    @OnClick(R.id.btn_moment_del)
    public void del() {
        adapter.mListener.cancelUpload(mData);
    }

    @Override
    public void onClick(View v) {
        adapter.mListener.scanMoment(mData);
    }

    public void onEventMainThread(UploadProgressEvent event) {
        StringBuilder sb = new StringBuilder();
        sb.append("onEventMainThread: data -> ").append(mData);
        if (mData != null) {
            sb.append("onEventMainThread: data time -> ").append(mData.getCreateTime());
        }
        sb.append("onEventMainThread: event time -> ").append(event.createTime);
        // createTime is what links an event to this row, so it must differ between pending
        // uploads.
        if (mData == null || !event.createTime.equals(mData.getCreateTime())) {
            return;
        }
        int progress;

        switch (event.getType()) {
            case 1:
                mProgressBar.setProgress(0);
                mDelBtn.setVisibility(View.GONE);
                mSendBtn.setVisibility(View.GONE);
                break;
            case 2:
                if (mData.getResourceType() == 2) {
                    // The fraction is scaled to percent, e.g. 0.456 gives 45. The label stops at
                    // 99% until the complete event, and smaller values never move the bar back.
                    progress = (int) (event.getProgress() * 100);
                    if (progress >= 99) {
                        mProgress = 99;
                        mProgressBar.setProgress(progress);
                        mTipTxt.setText(adapter.mContext.getString(R.string.meteor_sending_progress,
                                mProgress));
                    } else if (progress > mProgress) {
                        mProgressBar.setProgress(progress);
                        mProgress = progress;
                        mTipTxt.setText(adapter.mContext.getString(R.string.meteor_sending_progress,
                                progress));
                    }
                } else if (mData.getResourceType() == 1) {
                    progress = (int) (100 * event.getProgress());
                    // mProgress stays at 0 on this path. The label shows chunkIndex + 1 of the
                    // image count, e.g. chunk 0 of 3 reads 1 of 3.
                    if (progress > mProgress) {
                        mProgressBar.setProgress(progress);
                        mTipTxt.setText(adapter.mContext.getString(
                                R.string.meteor_sending_img_progress,
                                event.chunkIndex + 1L, mData.getImgList().size()));
                    }
                }
                mDelBtn.setVisibility(View.GONE);
                mSendBtn.setVisibility(View.GONE);
                break;
            case 3:
                mProgressBar.setProgress(100);
                mTipTxt.setText(adapter.mContext.getString(R.string.upload_successful)
                        + " 100%");
                mDelBtn.setVisibility(View.GONE);
                mSendBtn.setVisibility(View.GONE);
                break;
            case 4:
                mDelBtn.setVisibility(View.GONE);
                mSendBtn.setVisibility(View.GONE);
                // The finished moment leaves the list, and the listener is told to reload.
                adapter.mMoments.remove(mData);
                adapter.notifyDataSetChanged();
                adapter.mListener.uploadRefresh();
                break;
            case 5:
                mTipTxt.setText(R.string.moment_upload_failed);
                mProgressBar.setProgress(0);
                mDelBtn.setVisibility(View.GONE);
                mSendBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setData(int position) {
        super.setData(position);
        mData = adapter.mMoments.get(position);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSendBtn.getLayoutParams();
        switch (mData.getResourceType()) {
            case 1:
                // Image rows keep the send button 50dp from the right edge. The params are changed
                // in place and set again.
                lp.rightMargin = DpUtils.dpToPx(50.0F, adapter.mContext);
                break;
            default:
                lp.rightMargin = DpUtils.dpToPx(0.0F, adapter.mContext);
                break;
        }
        mSendBtn.setLayoutParams(lp);

        // Rebinding resets progress so a recycled row starts from zero.
        mProgress = 0;
        mTipTxt.setVisibility(View.VISIBLE);
        mDelBtn.setVisibility(View.GONE);
        if (mData.getStatus() == -1) {
            mTipTxt.setText(R.string.moment_waiting_upload);
            mSendBtn.setVisibility(View.GONE);
        } else if (mData.getStatus() == -2) {
            mTipTxt.setText(R.string.moment_upload_failed);
            mSendBtn.setVisibility(View.VISIBLE);
        }

        if (mData.getResourceType() == 1) {
            // Image sets report progress through the tip text only.
            mProgressBar.setVisibility(View.INVISIBLE);
        } else if (mData.getResourceType() == 2) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    @OnClick(R.id.option_btn)
    public void showMoreOption() {
        mOptionBtn.setTag(mData);
        adapter.mListener.moreOptionForUploading(mData);
    }
}
