package com.cyvolio.kankan.player.core;

/**
 * Does nothing when run.
 */
class KankanPlayerView$DeclineRunnable implements Runnable {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$DeclineRunnable(KankanPlayerView this$0) {
        this.this$0 = this$0;
    }

    public void run() {
    }
}
