package com.cyvolio.kankan.player.core;

/**
 * This is the first Runnable handed to newAccessNetwork. It restarts the playback that onReceive
 * paused before asking.
 */
class KankanPlayerView$11$1 implements Runnable {
    final /* synthetic */ KankanPlayerView$11 this$1;

    KankanPlayerView$11$1(KankanPlayerView$11 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.mMediaPlayerController.start();
    }
}
