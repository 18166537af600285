/*
 * Reacts to connectivity broadcasts only outside advertisement mode. While Wi-Fi is on or
 * changing, it just rearms the mobile prompt. Otherwise, for a web play list, it may pause and ask
 * once before playback continues over mobile data. When no network is available at all, it posts
 * the disconnect handling to the player's handler.
 */
package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.alnolia.logging.Log;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.util.PreferenceManager;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class KankanPlayerView$ConnectivityReceiver extends BroadcastReceiver {
    final KankanPlayerView playerView;

    KankanPlayerView$ConnectivityReceiver(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    public void onReceive(Context context, Intent intent) {
        if (!this.playerView.mAdvertisementMode) {
            this.playerView.mWifiState = this.playerView.mWifiManager.getWifiState();
            // Enabling and disabling count as Wi-Fi as well. In these states the mobile prompt is
            // rearmed and nothing else is checked.
            if (this.playerView.mWifiState == WifiManager.WIFI_STATE_ENABLED || this.playerView.mWifiState == WifiManager.WIFI_STATE_ENABLING || this.playerView.mWifiState == WifiManager.WIFI_STATE_DISABLING) {
                this.playerView.mMobileNetworkNotified = false;
            } else {
                NetworkHelper nh = NetworkHelper.getInstance();
                // The prompt is considered at most once until Wi-Fi returns. It also needs a
                // web-type play list and mCanMobileNetworkNotify to be set.
                if ((KankanPlayerUtils.isVideoPlayListWebType(this.playerView.mVideoPlayList) && this.playerView.mCanMobileNetworkNotify) && !this.playerView.mMobileNetworkNotified) {
                    boolean isPlayDialogShowing = nh.isPlayDialogShowing();
                    boolean isDownloadDialogShowing = nh.isDownloadDialogShowing();
                    // If a play or download prompt or the cover is already showing, the broadcast
                    // is dropped. This includes skipping the availability check below.
                    if (isPlayDialogShowing || isDownloadDialogShowing || this.playerView.mKankanCoverView.isShowing()) {
                        return;
                    }
                    boolean isMobileNetwork = nh.isMobileNetwork();
                    boolean noPlayWarning = !PreferenceManager.instance(context).getNetWorkWarning();
                    PreferenceManager.instance(context).retriveMobileDownloadPreference();
                    if (isMobileNetwork) {
                        // With the network warning setting off, no prompt appears. The notified
                        // flag is still set, so later broadcasts skip this block.
                        if (!noPlayWarning) {
                            Log.d("mConnectivityReceiver 询问是否继续");
                            this.playerView.mMediaPlayerController.pause(false);
                            // Playback is paused before the prompt. The continue action starts it
                            // again, and the decline action leaves it paused.
                            nh.newAccessNetwork(this.playerView.mActivity, 0, new KankanPlayerView$ConnectivityReceiver$ContinueRunnable(this), new KankanPlayerView$ConnectivityReceiver$DeclineRunnable(this));
                        }
                        this.playerView.mMobileNetworkNotified = true;
                        // Returning here skips the availability check, because a mobile network
                        // was found.
                        return;
                    }
                }
                if (!nh.isNetworkAvailable()) {
                    // The disconnect work runs later on mHandler rather than inside onReceive.
                    this.playerView.mHandler.post(new KankanPlayerView$ConnectivityReceiver$DisconnectedRunnable(this));
                }
            }
        }
    }
}
