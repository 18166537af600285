/*
 * Receives broadcasts on behalf of a KankanPlayerView. It keeps a reference to that view, but
 * receiving a broadcast changes nothing.
 */
package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KankanPlayerView$TimeTickReceiver extends BroadcastReceiver {
KankanPlayerView$TimeTickReceiver(KankanPlayerView playerView) {
this.playerView = playerView;
}
/**
 * Broadcasts are received and ignored.
 */
public void onReceive(Context activity, Intent intent) {
}
final KankanPlayerView playerView;
}
