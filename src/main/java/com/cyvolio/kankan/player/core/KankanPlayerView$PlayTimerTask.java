/*
 * Timer task that reads the player's current position on each run and posts message 1 to the
 * view's callback handler once that position is at least one whole second from zero.
 */
package com.cyvolio.kankan.player.core;

import java.util.TimerTask;

class KankanPlayerView$PlayTimerTask extends TimerTask {
KankanPlayerView$PlayTimerTask(KankanPlayerView playerView) {
this.playerView = playerView;
}
public void run() {
try {
int position = playerView.mMediaPlayerController.getCurrentPosition();
int seconds = position / 1000;
// Integer division truncates, so a position of 999 ms gives 0 and sends nothing.
if (seconds != 0) {
playerView.mCallBackHandler.sendEmptyMessage(1);
}
} catch (IllegalStateException e) {
// If the controller throws IllegalStateException here, this tick only logs the error and sends no
// message.
e.printStackTrace();
}
}
final KankanPlayerView playerView;
}
