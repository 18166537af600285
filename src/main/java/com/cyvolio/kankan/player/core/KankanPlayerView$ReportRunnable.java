package com.cyvolio.kankan.player.core;

class KankanPlayerView$ReportRunnable implements Runnable {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$ReportRunnable(KankanPlayerView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Saves the record and then re-posts itself. It repeats every mReportInterval milliseconds for
     * as long as it stays posted to mHandler.
     */
    public void run() {
        this.this$0.savePlayRecord();
        this.this$0.mHandler.postDelayed(this, this.this$0.mReportInterval);
    }
}
