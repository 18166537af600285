/*
 * On headset unplug (state 0), pauses if playing and mStartAfterPause is false. On plug-in (state
 * 1), starts if stopped and mStartAfterPause is true. A missing state extra reads as -1 and is
 * ignored.
 */
package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class XCPlayerView$HeadsetPlugReceiver extends BroadcastReceiver
{

    final XCPlayerView playerView;

    XCPlayerView$HeadsetPlugReceiver(XCPlayerView view)
    {
        playerView = view;
    }

    public void onReceive(Context context, Intent intent)
    {
        // 0: unplugged, 1: plugged in
        int state = intent.getIntExtra("state", -1);
        if (state == 0)
        {
            if (playerView.mMediaPlayerController.isPlaying() && !playerView.mStartAfterPause)
                playerView.mMediaPlayerController.pause(false);
        } else
        if (state == 1 && !playerView.mMediaPlayerController.isPlaying() && playerView.mStartAfterPause)
            playerView.mMediaPlayerController.start();
    }
}
