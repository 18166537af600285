/*
 * Given to the mobile-network prompt as its continue action. It restarts the playback that the
 * connectivity receiver paused before showing the prompt.
 */
package com.cyvolio.kankan.player.core;

class KankanPlayerView$ConnectivityReceiver$ContinueRunnable implements Runnable {
    final KankanPlayerView$ConnectivityReceiver receiver;

    KankanPlayerView$ConnectivityReceiver$ContinueRunnable(KankanPlayerView$ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        this.receiver.playerView.mMediaPlayerController.start();
    }
}
