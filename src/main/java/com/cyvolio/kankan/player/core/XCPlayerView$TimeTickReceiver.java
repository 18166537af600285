/*
 * Broadcast receiver bound to an XCPlayerView whose onReceive ignores every intent, so received
 * broadcasts change nothing.
 */
package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class XCPlayerView$TimeTickReceiver extends BroadcastReceiver
{

    final XCPlayerView playerView;

    XCPlayerView$TimeTickReceiver(XCPlayerView view)
    {
        playerView = view;
    }

    public void onReceive(Context context, Intent intent)
    {
    }
}
