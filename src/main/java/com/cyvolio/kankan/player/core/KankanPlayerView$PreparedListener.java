/*
 * Handles the player's prepared event, choosing where playback resumes and then marking the view
 * ready. In advertisement mode, it only restores a pause point outside DLNA, starts the ad timer
 * and hides ad loading. Otherwise, it seeks to at most one saved position, in this order: DLNA
 * change or entry points, then the stored play record, then the pause point, then the
 * quality-change point, then the mini-window point. Each used position is reset to 0. Afterwards,
 * it pauses if the screen is off, updates the controller, hides loading, sets the prepared and
 * ready flags, optionally saves the play record and notifies the callback with the current
 * playlist item.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.quavelio.player.WakeLocker;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

class KankanPlayerView$PreparedListener implements IMediaPlayer.OnPreparedListener {
    final KankanPlayerView playerView;

    KankanPlayerView$PreparedListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    public void onPrepared(IMediaPlayer mp, int prepared) {
        Log.d("onPrepared");
        if (this.playerView.mAdvertisementMode) {
            // A zero position means nothing was saved, so only positive values cause a seek.
            if (this.playerView.mPauseVideoPosition > 0 && !this.playerView.mDlnaMode) {
                Log.d("onPrepared KankanAdvertisement 暂停状态的播放点 = %d ", Integer.valueOf(this.playerView.mPauseVideoPosition));
                this.playerView.mMediaPlayerController.seekTo(this.playerView.mPauseVideoPosition);
                this.playerView.mPauseVideoPosition = 0;
            }
            // The ad path returns here, so the prepared and ready flags below are never set for an
            // advertisement.
            this.playerView.mKankanAdvertisementView.startUpdateTimer();
            this.playerView.mKankanAdvertisementView.hideAdvertisementLoading();
            return;
        }
        // The caption timer is started only when a caption view exists.
        if (this.playerView.mCaptionTextView != null) {
            this.playerView.startTimer();
        }
        // In DLNA mode, only the change point is used and the entry point is kept. Outside DLNA,
        // the change point wins and both are cleared. For example, change 30000 and entry 12000
        // seeks to 30000.
        if (this.playerView.mChangeDlnaPosition > 0 || (!this.playerView.mDlnaMode && this.playerView.mEnterDlnaPosition > 0)) {
            if (this.playerView.mDlnaMode) {
                if (this.playerView.mChangeDlnaPosition > 0) {
                    Log.d("onPrepared 进入DLNA状态的播放点 = %d ", Integer.valueOf(this.playerView.mChangeDlnaPosition));
                    this.playerView.mMediaPlayerController.seekTo(this.playerView.mChangeDlnaPosition);
                    this.playerView.mChangeDlnaPosition = 0;
                }
            } else if (this.playerView.mChangeDlnaPosition > 0) {
                Log.d("onPrepared 退出DLNA状态的播放点(有Dlna记录点) = %d ", Integer.valueOf(this.playerView.mChangeDlnaPosition));
                this.playerView.mMediaPlayerController.seekTo(this.playerView.mChangeDlnaPosition);
                this.playerView.mChangeDlnaPosition = 0;
                this.playerView.mEnterDlnaPosition = 0;
            } else if (this.playerView.mEnterDlnaPosition > 0) {
                Log.d("onPrepared 退出DLNA状态的播放点(无Dlna记录点) = %d ", Integer.valueOf(this.playerView.mEnterDlnaPosition));
                this.playerView.mMediaPlayerController.seekTo(this.playerView.mEnterDlnaPosition);
                this.playerView.mChangeDlnaPosition = 0;
                this.playerView.mEnterDlnaPosition = 0;
            }
        } else if (this.playerView.mNeedRestorePlayRecord) {
            // Only a positive record time seeks, but the pause and quality points are cleared even
            // when no seek happens, so a later prepare does not use them.
            int playTime = this.playerView.restorePlayRecord();
            if (playTime > 0) {
                Log.d("onPrepared 播放记录的播放点 = %d ", Integer.valueOf(playTime));
                this.playerView.mMediaPlayerController.seekTo(playTime);
            }
            this.playerView.mNeedRestorePlayRecord = false;
            this.playerView.mPauseVideoPosition = 0;
            this.playerView.mChangeQualityPosition = 0;
        } else if (this.playerView.mPauseVideoPosition > 0) {
            Log.d("onPrepared 暂停状态的播放点 = %d ", Integer.valueOf(this.playerView.mPauseVideoPosition));
            this.playerView.mMediaPlayerController.seekTo(this.playerView.mPauseVideoPosition);
            this.playerView.mPauseVideoPosition = 0;
        } else if (this.playerView.mChangeQualityPosition > 0) {
            Log.d("onPrepared 清晰度切换的播放点 = %d ", Integer.valueOf(this.playerView.mChangeQualityPosition));
            this.playerView.mMediaPlayerController.seekTo(this.playerView.mChangeQualityPosition);
            this.playerView.mChangeQualityPosition = 0;
        } else if (this.playerView.mResumeFromMiniWindow > 0) {
            Log.d("onPrepared 从悬浮框切换的播放点 = %d ", Integer.valueOf(this.playerView.mResumeFromMiniWindow));
            this.playerView.mMediaPlayerController.seekTo(this.playerView.mResumeFromMiniWindow);
            this.playerView.mResumeFromMiniWindow = 0;
        }
        // If the screen is off when preparation finishes, playback is paused instead of left
        // running.
        if (!WakeLocker.isScreenOn() && this.playerView.mMediaPlayerController.canPause()) {
            this.playerView.mMediaPlayerController.pause(false);
        }
        this.playerView.updateVideoInfo2Controller();
        this.playerView.mKankanLoadingView.hide();
        // These flags are set only on this video path; the surface-destroyed handler and the
        // ad-load start handler set mVideoReady back to false.
        this.playerView.mVideoPrepared = true;
        this.playerView.mVideoReady = true;
        if (this.playerView.mAutoPlaySaveRecord) {
            this.playerView.savePlayRecord();
        }
        if (this.playerView.mPlayerViewCallback != null) {
            this.playerView.mPlayerViewCallback.onPrepared(this.playerView.mVideoPlayList.getCurrentPlayItem());
        }
    }
}
