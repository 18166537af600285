/*
 * Reacts to surface lifecycle events for the player view; only destruction has an effect, and none
 * in DLNA mode. In advertisement mode, it stops the ad timer and shows ad loading. Otherwise, it
 * marks the video not ready, hides both controllers, shows the buffering view, ends the video and
 * dismisses an open exit-DLNA dialog.
 */
package com.cyvolio.kankan.player.core;

import android.view.SurfaceHolder;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

class KankanPlayerView$SurfaceListener implements IMediaPlayer.OnSurfaceListener {
KankanPlayerView$SurfaceListener(KankanPlayerView playerView) {
this.playerView = playerView;
}
public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
}
public void surfaceCreated(SurfaceHolder surfaceHolder) {
Log.d("surfaceCreated");
}
public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
Log.d("surfaceDestroyed");
if (!playerView.mDlnaMode) {
if (playerView.mAdvertisementMode) {
playerView.mKankanAdvertisementView.stopUpdateTimer();
playerView.mKankanAdvertisementView.showAdvertisementLoading();
} else {
playerView.mVideoReady = false;
playerView.mKankanControllerViewLarge.hide();
playerView.mKankanControllerViewSmall.hide();
playerView.mKankanBufferingView.hide();
// DLNA mode is already excluded above, so the buffering view always ends up shown.
if (!playerView.mDlnaMode) {
playerView.mKankanBufferingView.show();
}
playerView.onVideoEnd();
if (playerView.mExitDlnaAlertDialog != null && playerView.mExitDlnaAlertDialog.isShowing()) {
playerView.mExitDlnaAlertDialog.dismiss();
}
}
}
}
final KankanPlayerView playerView;
}
