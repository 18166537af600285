/*
 * Passes the player's buffering progress on to the buffering view.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

class KankanPlayerView$BufferingUpdateListener implements IMediaPlayer.OnPlaybackBufferingUpdateListener {
KankanPlayerView$BufferingUpdateListener(KankanPlayerView playerView) {
this.playerView = playerView;
}
public void onPlaybackBufferingUpdate(IMediaPlayer iMediaPlayer, int progress) {
// Only values from 1 to 100 are shown as they are. Zero, negatives and values above 100, such as
// 150, are shown as 0.
if (progress > 0 && progress <= 100) {
playerView.mKankanBufferingView.setBufferingProgress(progress);
} else {
playerView.mKankanBufferingView.setBufferingProgress(0);
}
}
final KankanPlayerView playerView;
}
