/*
 * Listener for an advertisement load that carries the video item, play type and advertisement flag
 * to use once loading ends. On start, it marks the view not ready, shows loading with the item's
 * title and destroys the video view. On completion, it always plays the target video. Before that,
 * it sets up the advertisement view and the exists flag, but only when the result has at least one
 * item and the first item's file URL is non-empty.
 */
package com.cyvolio.kankan.player.core;

import android.text.TextUtils;

import com.alnolia.phone.advertisement.util.LoadAdvertisementTask;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.player.IVideoItem;

class KankanPlayerView$PlayerController$AdLoadListener implements LoadAdvertisementTask.OnLoadAdListener {
KankanPlayerView$PlayerController$AdLoadListener(KankanPlayerView$PlayerController controller, IVideoItem targetVideoPlayItem, int playType, boolean playAdvertisement) {
this.controller = controller;
this.targetVideoPlayItem = targetVideoPlayItem;
this.playType = playType;
this.playAdvertisement = playAdvertisement;
}
public void OnCompleted(Advertisement advertisement) {
// Only the first item's URL is checked; later items are not examined here.
if (advertisement != null && advertisement.items.length > 0 && !TextUtils.isEmpty(advertisement.items[0].fileUrl)) {
this.controller.playerView.mKankanAdvertisementView.initAdvertisement();
this.controller.playerView.mKankanAdvertisementView.resetAdvertisementDuration();
this.controller.playerView.mAdvertisementExist = true;
// Both branches call playVideo with the same arguments; the only difference is the advertisement
// setup before it.
this.controller.playVideo(this.targetVideoPlayItem, this.playType, this.playAdvertisement);
} else {
this.controller.playVideo(this.targetVideoPlayItem, this.playType, this.playAdvertisement);
}

}
public void OnStarted() {
this.controller.playerView.mVideoReady = false;
this.controller.playerView.changePlayerViewToLoading(this.targetVideoPlayItem.getDisplayTitle());
this.controller.playerView.mKankanVideoView.destroy();
}
final KankanPlayerView$PlayerController controller;
final IVideoItem targetVideoPlayItem;
final int playType;
final boolean playAdvertisement;
}
