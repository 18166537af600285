/*
 * Forwards advertisement view events to the player view that owns it. Full screen and back go to
 * the media controller, and the VIP action goes to the player callback. The start and end of an
 * image ad drive the ad view's timer, then move on to the next ad or leave advertising.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.widget.KankanAdvertisementView;

class KankanPlayerView$AdvertisementCallback implements KankanAdvertisementView.Callback {
KankanPlayerView$AdvertisementCallback(KankanPlayerView playerView) {
this.playerView = playerView;
}
/**
 * 全屏事件
 */
public void onActionFullScreen() {
playerView.mMediaPlayerController.onRequestPlayMode(0);
}
/**
 * 静音事件
 */
public void onActionMute(boolean isMute) {
}
/**
 * VIP购买
 */
public void onActionVipBuy() {
if (playerView.mPlayerViewCallback != null) {
// Passes true here, while the banner and cover callbacks pass false for the same action.
playerView.mPlayerViewCallback.onBuyVipAction(true);
}
}
/**
 * 广告详情
 */
public void onActionAdvertisementDetail() {
}
/**
 * 退出事件
 */
public void onActionBack() {
playerView.mMediaPlayerController.onBackPress(playerView.mPlayMode);
}
final KankanPlayerView playerView;
/**
 * 广告时间
 */
public int onAdvertisementPosition() {
return playerView.mMediaPlayerController.getCurrentPosition();
}
/**
 * 开始展示
 */
public void onShowImageAdStarted() {
// Acts only while the player is in advertisement mode, so an image-ad callback that arrives after
// advertising ended does nothing.
if (playerView.mAdvertisementMode) {
playerView.mKankanVideoView.destroy();
playerView.mKankanAdvertisementView.startUpdateTimer();
playerView.mKankanAdvertisementView.hideAdvertisementLoading();
playerView.mKankanAdvertisementView.onAdvertisementBegin();
}
}
/**
 * 展示完成
 */
public void onShowImageAdCompleted() {
if (playerView.mAdvertisementMode) {
playerView.mKankanAdvertisementView.stopUpdateTimer();
playerView.mKankanAdvertisementView.onAdvertisementEnd();
if (playerView.mKankanAdvertisementView.hasNextAdvertisement()) {
// Plays the index after the current one, for example ad 0 then ad 1. When no ad is left,
// advertising is ended instead.
playerView.playAdvertisement(playerView.mKankanAdvertisementView.getCurrentAdvertisementIndex() + 1);
} else {
playerView.quitAdvertisement();
}
}
}
}
