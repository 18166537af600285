package com.cyvolio.kankan.player.core;

import android.text.TextUtils;

import com.alnolia.phone.advertisement.util.LoadAdvertisementTask;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.player.IVideoItem;

class KankanPlayerView$PlayerController$AdLoadListener implements LoadAdvertisementTask.OnLoadAdListener {
KankanPlayerView$PlayerController$AdLoadListener(KankanPlayerView$PlayerController outer, IVideoItem targetVideoPlayItem, int playType, boolean playAdvertisement) {
this.outer = outer;
this.targetVideoPlayItem = targetVideoPlayItem;
this.playType = playType;
this.playAdvertisement = playAdvertisement;
}
public void OnCompleted(Advertisement advertisement) {
// An ad counts only when it exists, has at least one item and the first item has a non-empty
// fileUrl. Either branch starts the video with the same arguments, so a failed ad load still
// plays. The else branch leaves mAdvertisementExist unchanged.
if (advertisement != null && advertisement.items.length > 0 && !TextUtils.isEmpty(advertisement.items[0].fileUrl)) {
this.outer.playerView.mKankanAdvertisementView.initAdvertisement();
this.outer.playerView.mKankanAdvertisementView.resetAdvertisementDuration();
this.outer.playerView.mAdvertisementExist = true;
this.outer.playVideo(this.targetVideoPlayItem, this.playType, this.playAdvertisement);
} else {
this.outer.playVideo(this.targetVideoPlayItem, this.playType, this.playAdvertisement);
}

}
public void OnStarted() {
this.outer.playerView.mVideoReady = false;
// targetVideoPlayItem must be non-null here. The loading view appears and the old video view is
// destroyed before the ad load finishes.
this.outer.playerView.changePlayerViewToLoading(this.targetVideoPlayItem.getDisplayTitle());
this.outer.playerView.mKankanVideoView.destroy();
}
final KankanPlayerView$PlayerController outer;
final IVideoItem targetVideoPlayItem;
final int playType;
final boolean playAdvertisement;
}
