package com.cyvolio.kankan.player.core;

/**
 * This is the first Runnable handed to newAccessNetwork. It restarts the playback that onReceive
 * paused before asking.
 */
class KankanPlayerView$ConnectivityReceiver$ContinueRunnable implements Runnable {
    final /* synthetic */ KankanPlayerView$ConnectivityReceiver this$1;

    KankanPlayerView$ConnectivityReceiver$ContinueRunnable(KankanPlayerView$ConnectivityReceiver this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.mMediaPlayerController.start();
    }
}
