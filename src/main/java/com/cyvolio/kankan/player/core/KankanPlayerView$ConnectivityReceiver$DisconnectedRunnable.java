package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class KankanPlayerView$ConnectivityReceiver$DisconnectedRunnable implements Runnable {
    final /* synthetic */ KankanPlayerView$ConnectivityReceiver this$1;

    KankanPlayerView$ConnectivityReceiver$DisconnectedRunnable(KankanPlayerView$ConnectivityReceiver this$1) {
        this.this$1 = this$1;
    }

    /**
     * This runs through mHandler.post, so these view and player calls happen on that handler's
     * thread, not inside the receiver.
     */
    public void run() {
        this.this$1.this$0.mNetWorkDisconnected = true;
        // The record is saved before any pause, while the position is still current.
        this.this$1.this$0.savePlayRecord();
        // Mini-window modes call start instead of pausing, and skip the cover.
        if (KankanPlayerUtils.isPlayModeMiniWindowType(this.this$1.this$0.mPlayMode)) {
            this.this$1.this$0.mMediaPlayerController.start();
        } else {
            if (KankanPlayerUtils.isPlayModeFullScreenType(this.this$1.this$0.mPlayMode)) {
                this.this$1.this$0.mKankanControllerViewLarge.hide();
                this.this$1.this$0.mMediaPlayerController.pause(false);
            } else if (KankanPlayerUtils.isPlayModeWindowType(this.this$1.this$0.mPlayMode)) {
                this.this$1.this$0.mKankanControllerViewSmall.hide();
                this.this$1.this$0.mMediaPlayerController.pause(false);
            }
            // The cover is switched to network mode and shown for full-screen and window modes. It
            // is also shown when neither of those modes matches.
            this.this$1.this$0.mKankanCoverView.changeCover2NetMode();
            this.this$1.this$0.mKankanCoverView.show();
        }
    }
}
