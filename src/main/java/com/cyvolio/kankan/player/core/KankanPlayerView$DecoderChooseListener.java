package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.util.KankanHardDecoderUtil;

/**
 * Called when the hard decoder choice is done. It prepares with the auto-start flag captured when
 * the listener was made.
 */
class KankanPlayerView$DecoderChooseListener implements KankanHardDecoderUtil.OnChooseListener {
    final /* synthetic */ KankanPlayerView this$0;
    private final /* synthetic */ boolean val$needAutoStart;

    KankanPlayerView$DecoderChooseListener(KankanPlayerView this$0, boolean z) {
        this.this$0 = this$0;
        this.val$needAutoStart = z;
    }

    public void onCompleted() {
        this.this$0.doPrepare(this.val$needAutoStart);
    }
}
