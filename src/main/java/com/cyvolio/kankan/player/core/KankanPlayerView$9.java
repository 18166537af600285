package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KankanPlayerView$9 extends BroadcastReceiver {
KankanPlayerView$9(KankanPlayerView playerView) {
this.playerView = playerView;
}
/**
 * Broadcasts are received and ignored.
 */
public void onReceive(Context activity, Intent intent) {
}
final KankanPlayerView playerView;
}
