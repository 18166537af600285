/*
 * Holds one player view; its run method has an empty body.
 */
package com.cyvolio.kankan.player.core;

class KankanPlayerView$AdFailRunnable implements Runnable {
KankanPlayerView$AdFailRunnable(KankanPlayerView playerView) {
this.playerView = playerView;
}
public void run() {
}
final KankanPlayerView playerView;
}
