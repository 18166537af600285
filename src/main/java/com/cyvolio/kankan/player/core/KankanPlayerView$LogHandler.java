package com.cyvolio.kankan.player.core;

import android.os.Handler;
import android.os.Message;

import com.alnolia.logging.Log;

/**
 * Messages are only logged. Runnables posted to a Handler run through their own callback and never
 * reach handleMessage.
 */
class KankanPlayerView$LogHandler extends Handler {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$LogHandler(KankanPlayerView this$0) {
        this.this$0 = this$0;
    }

    public void handleMessage(Message msg) {
        Log.d("KankanPlayerView", "handleMessage,msg:" + msg);
    }
}
