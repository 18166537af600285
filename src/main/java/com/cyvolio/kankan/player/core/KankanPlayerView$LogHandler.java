/*
 * Handler bound to a player view that only logs each message it receives; the stored view
 * reference is not read.
 */
package com.cyvolio.kankan.player.core;

import android.os.Handler;
import android.os.Message;

import com.alnolia.logging.Log;

class KankanPlayerView$LogHandler extends Handler {
    final KankanPlayerView playerView;

    KankanPlayerView$LogHandler(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    public void handleMessage(Message msg) {
        Log.d("KankanPlayerView", "handleMessage,msg:" + msg);
    }
}
