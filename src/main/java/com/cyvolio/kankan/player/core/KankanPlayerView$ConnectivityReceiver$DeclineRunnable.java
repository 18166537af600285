/*
 * Given to the mobile-network prompt as its decline action. Its run body is empty, so the paused
 * playback stays paused.
 */
package com.cyvolio.kankan.player.core;

class KankanPlayerView$ConnectivityReceiver$DeclineRunnable implements Runnable {
    final KankanPlayerView$ConnectivityReceiver receiver;

    KankanPlayerView$ConnectivityReceiver$DeclineRunnable(KankanPlayerView$ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
    }
}
