/*
 * Second callback given to newAccessNetwork by the connectivity receiver; it does nothing, so
 * playback stays paused after the prompt is declined.
 */
package com.cyvolio.kankan.player.core;

class XCPlayerView$ConnectivityReceiver$DeclineRunnable
    implements Runnable
{

    final XCPlayerView$ConnectivityReceiver receiver;

    XCPlayerView$ConnectivityReceiver$DeclineRunnable(XCPlayerView$ConnectivityReceiver owner)
    {
        receiver = owner;
    }

    public void run()
    {
    }
}
