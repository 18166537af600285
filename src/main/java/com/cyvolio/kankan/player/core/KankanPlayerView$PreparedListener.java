package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.quavelio.player.WakeLocker;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

class KankanPlayerView$PreparedListener implements IMediaPlayer.OnPreparedListener {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$PreparedListener(KankanPlayerView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Chooses a single resume position for this preparation.
     */
    public void onPrepared(IMediaPlayer mp, int prepared) {
        Log.d("onPrepared");
        // Advertisements handle their own resume point and return early. The main video's saved
        // positions stay untouched until it is prepared.
        if (this.this$0.mAdvertisementMode) {
            if (this.this$0.mPauseVideoPosition > 0 && !this.this$0.mDlnaMode) {
                Log.d("onPrepared KankanAdvertisement 暂停状态的播放点 = %d ", Integer.valueOf(this.this$0.mPauseVideoPosition));
                this.this$0.mMediaPlayerController.seekTo(this.this$0.mPauseVideoPosition);
                this.this$0.mPauseVideoPosition = 0;
            }
            this.this$0.mKankanAdvertisementView.startUpdateTimer();
            this.this$0.mKankanAdvertisementView.hideAdvertisementLoading();
            return;
        }
        if (this.this$0.mCaptionTextView != null) {
            this.this$0.startTimer();
        }
        if (!this.this$0.mDlnaMode) {
            boolean advertisementMode = this.this$0.mAdvertisementMode;
        }
        // DLNA positions take precedence. When leaving DLNA, mChangeDlnaPosition is used over
        // mEnterDlnaPosition, and both are cleared. After these come the play record, the pause
        // point, the quality change point and the mini window point, in that order.
        if (this.this$0.mChangeDlnaPosition > 0 || (!this.this$0.mDlnaMode && this.this$0.mEnterDlnaPosition > 0)) {
            if (this.this$0.mDlnaMode) {
                if (this.this$0.mChangeDlnaPosition > 0) {
                    Log.d("onPrepared 进入DLNA状态的播放点 = %d ", Integer.valueOf(this.this$0.mChangeDlnaPosition));
                    this.this$0.mMediaPlayerController.seekTo(this.this$0.mChangeDlnaPosition);
                    this.this$0.mChangeDlnaPosition = 0;
                }
            } else if (this.this$0.mChangeDlnaPosition > 0) {
                Log.d("onPrepared 退出DLNA状态的播放点(有Dlna记录点) = %d ", Integer.valueOf(this.this$0.mChangeDlnaPosition));
                this.this$0.mMediaPlayerController.seekTo(this.this$0.mChangeDlnaPosition);
                this.this$0.mChangeDlnaPosition = 0;
                this.this$0.mEnterDlnaPosition = 0;
            } else if (this.this$0.mEnterDlnaPosition > 0) {
                Log.d("onPrepared 退出DLNA状态的播放点(无Dlna记录点) = %d ", Integer.valueOf(this.this$0.mEnterDlnaPosition));
                this.this$0.mMediaPlayerController.seekTo(this.this$0.mEnterDlnaPosition);
                this.this$0.mChangeDlnaPosition = 0;
                this.this$0.mEnterDlnaPosition = 0;
            }
        } else if (this.this$0.mNeedRestorePlayRecord) {
            int playTime = this.this$0.restorePlayRecord();
            if (playTime > 0) {
                Log.d("onPrepared 播放记录的播放点 = %d ", Integer.valueOf(playTime));
                this.this$0.mMediaPlayerController.seekTo(playTime);
            }
            this.this$0.mNeedRestorePlayRecord = false;
            this.this$0.mPauseVideoPosition = 0;
            this.this$0.mChangeQualityPosition = 0;
        } else if (this.this$0.mPauseVideoPosition > 0) {
            Log.d("onPrepared 暂停状态的播放点 = %d ", Integer.valueOf(this.this$0.mPauseVideoPosition));
            this.this$0.mMediaPlayerController.seekTo(this.this$0.mPauseVideoPosition);
            this.this$0.mPauseVideoPosition = 0;
        } else if (this.this$0.mChangeQualityPosition > 0) {
            Log.d("onPrepared 清晰度切换的播放点 = %d ", Integer.valueOf(this.this$0.mChangeQualityPosition));
            this.this$0.mMediaPlayerController.seekTo(this.this$0.mChangeQualityPosition);
            this.this$0.mChangeQualityPosition = 0;
        } else if (this.this$0.mResumeFromMiniWindow > 0) {
            Log.d("onPrepared 从悬浮框切换的播放点 = %d ", Integer.valueOf(this.this$0.mResumeFromMiniWindow));
            this.this$0.mMediaPlayerController.seekTo(this.this$0.mResumeFromMiniWindow);
            this.this$0.mResumeFromMiniWindow = 0;
        }
        // A video prepared while the screen is off is paused right after seeking.
        if (!WakeLocker.isScreenOn() && this.this$0.mMediaPlayerController.canPause()) {
            this.this$0.mMediaPlayerController.pause(false);
        }
        this.this$0.updateVideoInfo2Controller();
        this.this$0.mKankanLoadingView.hide();
        // These flags are set only after the seek and hiding the loading view. They gate other
        // handlers, such as the system UI one.
        this.this$0.mVideoPrepared = true;
        this.this$0.mVideoReady = true;
        if (this.this$0.mAutoPlaySaveRecord) {
            this.this$0.savePlayRecord();
        }
        if (this.this$0.mPlayerViewCallback != null) {
            this.this$0.mPlayerViewCallback.onPrepared(this.this$0.mVideoPlayList.getCurrentPlayItem());
        }
    }
}
