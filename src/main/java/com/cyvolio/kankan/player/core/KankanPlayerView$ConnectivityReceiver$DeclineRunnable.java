package com.cyvolio.kankan.player.core;

/**
 * This is the second Runnable handed to newAccessNetwork. It does nothing, so playback stays
 * paused.
 */
class KankanPlayerView$ConnectivityReceiver$DeclineRunnable implements Runnable {
    final /* synthetic */ KankanPlayerView$ConnectivityReceiver this$1;

    KankanPlayerView$ConnectivityReceiver$DeclineRunnable(KankanPlayerView$ConnectivityReceiver this$1) {
        this.this$1 = this$1;
    }

    public void run() {
    }
}
