/*
 * On message 1, makes the caption view load the text for the current playback second.
 */
package com.cyvolio.kankan.player.core;

import android.os.Handler;
import android.os.Message;

class KankanPlayerView$CaptionHandler extends Handler {
KankanPlayerView$CaptionHandler(KankanPlayerView playerView) {
this.playerView = playerView;
}
public void handleMessage(Message msg) {
switch (msg.what) {
case 1:
// Milliseconds become a one-based second: 2500 ms gives 2500 / 1000 + 1 = 3.
playerView.mCaptionTextView.loadText(playerView.mMediaPlayerController.getCurrentPosition() / 1000 + 1);
break;
default:
break;
}
}
final KankanPlayerView playerView;
}
