/*
 * Handles the cover view's buttons. Login and buy-VIP go to the player callback, and back goes to
 * the controller. Retry and replay hide the cover and have the controller play the current item
 * with its advertisement. Play either prepares again after a network loss or simply starts
 * playback.
 */
package com.cyvolio.kankan.player.core;

import android.widget.Toast;

import com.alnolia.phone.network.NetworkHelper;
import com.cyvolio.kankan.player.widget.KankanCoverView;

class KankanPlayerView$CoverCallback implements KankanCoverView.Callback {
KankanPlayerView$CoverCallback(KankanPlayerView playerView) {
this.playerView = playerView;
}
/**
 * 开始播放/暂停确认
 */
public void onPlayOrPause() {
}
/**
 * 去登录
 */
public void onActionLogin() {
if (playerView.mPlayerViewCallback != null) {
playerView.mPlayerViewCallback.onLoginAction();
}
}
/**
 * 购买VIP
 */
public void onActionBuyVIP() {
if (playerView.mPlayerViewCallback != null) {
playerView.mPlayerViewCallback.onBuyVipAction(false);
}
}
/**
 * 退出
 */
public void onActionBack() {
playerView.mMediaPlayerController.onBackPress(playerView.mPlayMode);
}
/**
 * 出错后重试
 */
public void onActionError() {
playerView.mKankanCoverView.hide();
// Retry passes 4 where replay passes 3; both pass false as the last argument.
playerView.mMediaPlayerController.playVideoAdvertisement(playerView.mVideoPlayList.getCurrentPlayItem(), 4, false);
}
/**
 * 开始播放
 */
public void onActionPlay() {
// Without a network, only the toast is shown and the cover stays visible.
if (!NetworkHelper.getInstance().isNetworkAvailable()) {
// 未连接到网络，提示用户
Toast.makeText(playerView.mActivity, "请连接网络后重试", Toast.LENGTH_SHORT).show();
return;
}
// After a disconnect, prepare runs first and the flag is cleared afterwards. Otherwise the cover
// is hidden and playback resumes.
if (playerView.mNetWorkDisconnected) {
//1、如果是网络中断的情况
playerView.prepare();
playerView.mNetWorkDisconnected = false;
} else {
//2、其他情况
playerView.mConsumeAutoStart = true;
playerView.mKankanCoverView.hide();
playerView.mMediaPlayerController.start();
// The flag is set whether or not the video is prepared. So this path saves a record at most once,
// and only if mVideoPrepared holds at that moment.
if (!playerView.mAutoPlaySaveRecord) {
playerView.mAutoPlaySaveRecord = true;
if (playerView.mVideoPrepared) {
playerView.savePlayRecord();
}
}
}
}
/**
 * 重播
 */
public void onActionReplay() {
playerView.mKankanCoverView.hide();
playerView.mMediaPlayerController.playVideoAdvertisement(playerView.mVideoPlayList.getCurrentPlayItem(), 3, false);
}
final KankanPlayerView playerView;
}
