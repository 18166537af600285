/*
 * Posted to the player's handler when no network is available. It marks the disconnect, saves the
 * play record, then either keeps a mini window playing or pauses and shows the network cover.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class KankanPlayerView$ConnectivityReceiver$DisconnectedRunnable implements Runnable {
    final KankanPlayerView$ConnectivityReceiver receiver;

    KankanPlayerView$ConnectivityReceiver$DisconnectedRunnable(KankanPlayerView$ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        // This flag makes the cover's play action call prepare again instead of simply starting
        // playback.
        this.receiver.playerView.mNetWorkDisconnected = true;
        this.receiver.playerView.savePlayRecord();
        if (KankanPlayerUtils.isPlayModeMiniWindowType(this.receiver.playerView.mPlayMode)) {
            // A mini window is started rather than paused, and no cover is shown for it.
            this.receiver.playerView.mMediaPlayerController.start();
        } else {
            if (KankanPlayerUtils.isPlayModeFullScreenType(this.receiver.playerView.mPlayMode)) {
                this.receiver.playerView.mKankanControllerViewLarge.hide();
                this.receiver.playerView.mMediaPlayerController.pause(false);
            } else if (KankanPlayerUtils.isPlayModeWindowType(this.receiver.playerView.mPlayMode)) {
                this.receiver.playerView.mKankanControllerViewSmall.hide();
                this.receiver.playerView.mMediaPlayerController.pause(false);
            }
            // The network cover is shown for every non-mini mode, including one that matches
            // neither the full-screen nor the window branch.
            this.receiver.playerView.mKankanCoverView.changeCover2NetMode();
            this.receiver.playerView.mKankanCoverView.show();
        }
    }
}
