/*
 * Lets the banner's buy-VIP action reach the player callback, passing false. Nothing happens when
 * no callback is set.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.widget.KankanBannerView;

class KankanPlayerView$BannerCallback implements KankanBannerView.Callback {
KankanPlayerView$BannerCallback(KankanPlayerView playerView) {
this.playerView = playerView;
}
public void onActionBuyVIP() {
if (playerView.mPlayerViewCallback != null) {
playerView.mPlayerViewCallback.onBuyVipAction(false);
}
}
final KankanPlayerView playerView;
}
