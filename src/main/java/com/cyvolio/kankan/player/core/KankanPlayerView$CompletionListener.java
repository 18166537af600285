package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class KankanPlayerView$CompletionListener implements IMediaPlayer.OnCompletionListener {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$CompletionListener(KankanPlayerView this$0) {
        this.this$0 = this$0;
    }

    public void onCompletion(IMediaPlayer mp) {
        Log.d("onCompletion");
        if (KankanPlayerUtils.isFullScreenMode() && this.this$0.mPlayerViewCallback != null) {
            this.this$0.mPlayerViewCallback.onFinish(this.this$0.mPlayMode);
        }
        // Advertisements chain by index. After the last one, advertisement mode is left.
        if (this.this$0.mAdvertisementMode) {
            this.this$0.mKankanAdvertisementView.onAdvertisementEnd();
            int nextIndex = this.this$0.mKankanAdvertisementView.getCurrentAdvertisementIndex();
            if (this.this$0.mKankanAdvertisementView.hasNextAdvertisement()) {
                this.this$0.playAdvertisement(nextIndex + 1);
            } else {
                this.this$0.quitAdvertisement();
            }
        } else {
            // The video is no longer ready, so system UI changes stop re-showing the controller.
            this.this$0.mVideoReady = false;
            // The next item plays only if one exists. For a try list, playback stops advancing
            // when the current item is free.
            if (this.this$0.mMediaPlayerController.canNext() && (!this.this$0.mVideoPlayList.isTry() || !this.this$0.mVideoPlayList.getCurrentPlayItem().isFree())) {
                // Captions are cleared before switching so old text does not carry over to the
                // next item.
                this.this$0.mKankanControllerViewLarge.clearCaption();
                if (this.this$0.mCaptionTextView != null) {
                    this.this$0.mCaptionTextView.clearCaptions();
                }
                this.this$0.mMediaPlayerController.next();
            } else if (!this.this$0.mDlnaMode) {
                this.this$0.quitInner();
            }
        }
    }
}
