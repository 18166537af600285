/*
 * Handles the end of playback. In full screen, the finish is first reported to the player
 * callback. Then the listener either moves through the advertisement queue or, for a video, plays
 * the next item or leaves the player.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class KankanPlayerView$CompletionListener implements IMediaPlayer.OnCompletionListener {
    final KankanPlayerView playerView;

    KankanPlayerView$CompletionListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    public void onCompletion(IMediaPlayer mp) {
        Log.d("onCompletion");
        // This report comes before both branches, so it is sent when an ad ends as well as when a
        // video ends.
        if (KankanPlayerUtils.isFullScreenMode() && this.playerView.mPlayerViewCallback != null) {
            this.playerView.mPlayerViewCallback.onFinish(this.playerView.mPlayMode);
        }
        if (this.playerView.mAdvertisementMode) {
            this.playerView.mKankanAdvertisementView.onAdvertisementEnd();
            // The index is read after the ad end is signalled, and the next ad played is this
            // index plus one.
            int nextIndex = this.playerView.mKankanAdvertisementView.getCurrentAdvertisementIndex();
            if (this.playerView.mKankanAdvertisementView.hasNextAdvertisement()) {
                this.playerView.playAdvertisement(nextIndex + 1);
            } else {
                this.playerView.quitAdvertisement();
            }
        } else {
            this.playerView.mVideoReady = false;
            // Advances only when the controller allows a next item. In a trial list, it also needs
            // the current item to be non-free.
            if (this.playerView.mMediaPlayerController.canNext() && (!this.playerView.mVideoPlayList.isTry() || !this.playerView.mVideoPlayList.getCurrentPlayItem().isFree())) {
                // The finished item's captions are cleared from both caption views before the next
                // item starts.
                this.playerView.mKankanControllerViewLarge.clearCaption();
                if (this.playerView.mCaptionTextView != null) {
                    this.playerView.mCaptionTextView.clearCaptions();
                }
                this.playerView.mMediaPlayerController.next();
            } else if (!this.playerView.mDlnaMode) {
                this.playerView.quitInner();
            }
        }
    }
}
