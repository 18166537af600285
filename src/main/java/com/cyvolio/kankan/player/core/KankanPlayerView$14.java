package com.cyvolio.kankan.player.core;

/**
 * Does nothing when run.
 */
class KankanPlayerView$14 implements Runnable {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$14(KankanPlayerView this$0) {
        this.this$0 = this$0;
    }

    public void run() {
    }
}
