/*
 * TimerTask that reads the player position on each run and posts empty message 1 to
 * mCallBackHandler; an IllegalStateException from the read is printed and swallowed.
 */
package com.cyvolio.kankan.player.core;

import java.util.TimerTask;

class XCPlayerView$PlayTimerTask extends TimerTask {
	final XCPlayerView playerView;

	XCPlayerView$PlayTimerTask(XCPlayerView playerView) {
		this.playerView = playerView;
	}

	public void run() {
		try {
			int playTime = playerView.mMediaPlayerController.getCurrentPosition() / 1000;
			// Integer division turns any position under 1000 into 0, so no message is posted then.
			if (0 != playTime) {
				playerView.mCallBackHandler.sendEmptyMessage(1);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
