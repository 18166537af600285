/*
 * Handles player errors. An ad error is reported, and playback skips to the next ad or advertising
 * ends. A video error marks the video not ready and, outside DLNA mode, reports both error codes.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

class KankanPlayerView$ErrorListener implements IMediaPlayer.OnErrorListener {
KankanPlayerView$ErrorListener(KankanPlayerView playerView) {
this.playerView = playerView;
}
public boolean onError(IMediaPlayer iMediaPlayer, int framework_err, int impl_err) {
Log.d("onError");
if (playerView.mAdvertisementMode) {
playerView.mKankanAdvertisementView.onAdvertisementEnd();
int currentIndex = playerView.mKankanAdvertisementView.getCurrentAdvertisementIndex();
playerView.onPlayAdFail(currentIndex, framework_err, impl_err);
if (playerView.mKankanAdvertisementView.hasNextAdvertisement()) {
playerView.mKankanVideoView.destroy();
// The failed ad's video view is destroyed before the next index is played.
playerView.playAdvertisement(++currentIndex);
} else {
playerView.quitAdvertisement();
}
} else {
playerView.mVideoReady = false;
if (!playerView.mDlnaMode) {
// Both codes are joined as text; for example, 100 and 5 give "100,5".
playerView.errorInner(framework_err + "," + impl_err);
}
}
return true;
}
final KankanPlayerView playerView;
}
