/*
 * Keeps a reference to the player view, yet run reads and changes none of its state.
 */
package com.cyvolio.kankan.player.core;

/**
 * Does nothing when run.
 */
class KankanPlayerView$DeclineRunnable implements Runnable {
    final KankanPlayerView playerView;

    KankanPlayerView$DeclineRunnable(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    public void run() {
    }
}
