/*
 * Starts the chosen item from position 0 with the stored auto-start choice. It then re-enables the
 * mobile-network prompt and tells the player callback that playback continues.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.phone.player.IVideoItem;

class KankanPlayerView$ContinueToPlayRunnable implements Runnable {
    final KankanPlayerView playerView;
    private final IVideoItem targetPlayItem;
    private final boolean needAutoStart;

    KankanPlayerView$ContinueToPlayRunnable(KankanPlayerView playerView, IVideoItem targetPlayItem, boolean needAutoStart) {
        this.playerView = playerView;
        this.targetPlayItem = targetPlayItem;
        this.needAutoStart = needAutoStart;
    }

    public void run() {
        this.playerView.firstPlayVideo(this.targetPlayItem, 0, false, this.needAutoStart);
        // Setting this flag again lets the connectivity receiver prompt before mobile playback
        // once more.
        this.playerView.mCanMobileNetworkNotify = true;
        if (this.playerView.mPlayerViewCallback != null) {
            this.playerView.mPlayerViewCallback.onContinueToPlay();
        }
    }
}
