package com.cyvolio.kankan.player.core;

import com.alnolia.phone.player.IVideoItem;

class KankanPlayerView$ContinueToPlayRunnable implements Runnable {
    final /* synthetic */ KankanPlayerView this$0;
    private final /* synthetic */ IVideoItem val$targetPlayItem;
    private final /* synthetic */ boolean val$needAutoStart;

    KankanPlayerView$ContinueToPlayRunnable(KankanPlayerView this$0, IVideoItem iVideoItem, boolean z) {
        this.this$0 = this$0;
        this.val$targetPlayItem = iVideoItem;
        this.val$needAutoStart = z;
    }

    /**
     * mCanMobileNetworkNotify is set only after firstPlayVideo has begun at position 0. This lets
     * the connectivity receiver warn about mobile data from then on.
     */
    public void run() {
        this.this$0.firstPlayVideo(this.val$targetPlayItem, 0, false, this.val$needAutoStart);
        this.this$0.mCanMobileNetworkNotify = true;
        if (this.this$0.mPlayerViewCallback != null) {
            this.this$0.mPlayerViewCallback.onContinueToPlay();
        }
    }
}
