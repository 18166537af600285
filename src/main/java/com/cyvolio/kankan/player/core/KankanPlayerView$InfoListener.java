/*
 * Reacts to media-player info events for a player view, handling them differently depending on
 * whether the view is in advertisement mode. In advertisement mode, only the video-playing-start
 * event has an effect: the first time the current advertisement item starts, it marks that item as
 * played and begins the advertisement. Outside advertisement mode, buffering start and end show
 * and hide the buffering view and toggle the network-loading flag. Playing start then calls the
 * view's video-begin hook and sets the started flag.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

class KankanPlayerView$InfoListener implements IMediaPlayer.OnInfoListener {
KankanPlayerView$InfoListener(KankanPlayerView playerView) {
this.playerView = playerView;
}
public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
Log.d("onInfo");
if (playerView.mAdvertisementMode) {
switch (what) {
case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_START");
break;
case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_END");
break;
// 视频开始播放
case IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START:
Log.d("IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START");
Advertisement advertisement = playerView.mKankanAdvertisementView.getAdvertisement();
if (advertisement != null) {
int index = playerView.mKankanAdvertisementView.getCurrentAdvertisementIndex();
// A negative index, for example -1 before any item is current, is clamped to 0, so the first item
// is used.
index = index < 0 ? 0 : index;
Log.d("advertisement.mPlayed=" + advertisement.items[index].mPlayed);
// The played flag makes onAdvertisementBegin run once per item, even if playing start is reported
// again for the same item.
if (!advertisement.items[index].mPlayed) {
playerView.mKankanAdvertisementView.getAdvertisement().items[index].mPlayed = true;
playerView.mKankanAdvertisementView.onAdvertisementBegin();
}
}
break;
default:
break;
}
} else {
switch (what) {
case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_START");
playerView.mLoadingFromNet = true;
playerView.mKankanBufferingView.setBufferingProgress(-1);
playerView.mKankanBufferingView.show();
if (!playerView.mDlnaMode && !playerView.mAdvertisementMode) {
}
break;
case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
Log.d("IMediaPlayer.MEDIA_INFO_BUFFERING_END");
playerView.mLoadingFromNet = false;
playerView.mKankanBufferingView.hide();
if (!playerView.mDlnaMode && !playerView.mAdvertisementMode) {
}
break;
// 视频开始播放
case IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START:
Log.d("IMediaPlayer.MEDIA_INFO_VIDEO_PLAYING_START");
switch (extra) {
case IMediaPlayer.BUFFERING_TYPE_FIRST:
Log.d("IMediaPlayer.BUFFERING_TYPE_FIRST");
break;
case IMediaPlayer.BUFFERING_TYPE_SEEK:
Log.d("IMediaPlayer.BUFFERING_TYPE_SEEK");
break;
case IMediaPlayer.BUFFERING_TYPE_INTERRUPT:
Log.d("IMediaPlayer.BUFFERING_TYPE_INTERRUPT");
break;
default:
break;
}
// onVideoBegin runs before mVideoStarted is set, so inside that hook the flag still holds its
// previous value.
playerView.onVideoBegin();
playerView.mVideoStarted = true;
break;
default:
break;
}
}
// True is returned for every event, whether it was handled or not.
return true;
}
final KankanPlayerView playerView;
}
