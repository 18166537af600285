/*
 * Saves the play record and reposts itself on the view's handler after the report interval, so
 * once posted it repeats for as long as it stays queued.
 */
package com.cyvolio.kankan.player.core;

class KankanPlayerView$ReportRunnable implements Runnable {
    final KankanPlayerView playerView;

    KankanPlayerView$ReportRunnable(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    public void run() {
        this.playerView.savePlayRecord();
        this.playerView.mHandler.postDelayed(this, this.playerView.mReportInterval);
    }
}
