package com.cyvolio.kankan.player.core;

class KankanPlayerView$27 implements Runnable {
KankanPlayerView$27(KankanPlayerView playerView) {
this.playerView = playerView;
}
/**
 * Does nothing, so running or posting it has no effect.
 */
public void run() {
}
final KankanPlayerView playerView;
}
