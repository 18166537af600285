package com.cyvolio.kankan.player.core;

/**
 * This is the second Runnable handed to newAccessNetwork. It does nothing, so playback stays
 * paused.
 */
class KankanPlayerView$11$2 implements Runnable {
    final /* synthetic */ KankanPlayerView$11 this$1;

    KankanPlayerView$11$2(KankanPlayerView$11 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
    }
}
