/*
 * Broadcast receiver that reacts to connectivity changes for a player view. If Wi-Fi is enabled,
 * enabling or disabling, it clears the mobile-notified flag so a later mobile connection can
 * prompt again. Otherwise, mobile prompting may run if it is allowed and has not yet been done. In
 * that case, with no play or download dialog or cover showing, a mobile network pauses playback
 * and asks whether to continue, unless warnings are off. Finally, with no network available, it
 * posts the disconnected handling to the view's handler.
 */
package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.alnolia.logging.Log;
import com.alnolia.phone.network.NetworkHelper;
import com.alnolia.phone.util.PreferenceManager;

class XCPlayerView$ConnectivityReceiver
 extends BroadcastReceiver
{
 final XCPlayerView playerView;
 XCPlayerView$ConnectivityReceiver(XCPlayerView view)
 {
   this.playerView = view;
 }
 
 public void onReceive(Context context, Intent intent)
 {
   this.playerView.mWifiState = this.playerView.mWifiManager.getWifiState();
   // Wi-Fi enabled, enabling or disabling
   if ((this.playerView.mWifiState == WifiManager.WIFI_STATE_ENABLED) || (this.playerView.mWifiState == 
     WifiManager.WIFI_STATE_ENABLING) || (this.playerView.mWifiState == WifiManager.WIFI_STATE_DISABLING))
   {
     this.playerView.mMobileNetworkNotified = false;
   }
   else {
     NetworkHelper networkHelper = NetworkHelper.getInstance();
     if ((this.playerView.mCanMobileNetworkNotify) && (!this.playerView.mMobileNetworkNotified))
     {
       boolean playDialogShowing = networkHelper.isPlayDialogShowing();
       boolean downloadDialogShowing = networkHelper.isDownloadDialogShowing();
       // Returning here also skips the availability check below, so a disconnect is not handled on
       // this broadcast while a dialog or the cover is showing.
       if ((playDialogShowing) || (downloadDialogShowing) || (this.playerView.mKankanCoverView.isShowing()))
         return;
       boolean mobileNetwork = networkHelper.isMobileNetwork();
       boolean warningDisabled = !PreferenceManager.instance(context).getNetWorkWarning();
       PreferenceManager.instance(context).retriveMobileDownloadPreference();
       if (mobileNetwork) {
         if (!warningDisabled) {
           Log.d("mConnectivityReceiver 询问是否继续");
           this.playerView.mMediaPlayerController.pause(false);
           networkHelper.newAccessNetwork(this.playerView.mActivity, 0, new XCPlayerView$ConnectivityReceiver$ContinueRunnable(this), 
             new XCPlayerView$ConnectivityReceiver$DeclineRunnable(this));
         }
         // The flag is set even when warnings are off, so no prompt is attempted again until a
         // Wi-Fi state clears it; the return also skips the availability check.
         this.playerView.mMobileNetworkNotified = true;
         return;
       }
     }
     // Reached when prompting is off, has already been done, or the network is not mobile.
     if (!networkHelper.isNetworkAvailable())
       this.playerView.mHandler.post(new XCPlayerView$ConnectivityReceiver$DisconnectedRunnable(this));
   }
 }
}
