package com.cyvolio.kankan.player.core;

class XCPlayerView$9$2
    implements Runnable
{

    final XCPlayerView$9 receiver;

    XCPlayerView$9$2(XCPlayerView$9 owner)
    {
        receiver = owner;
    }

    /**
     * Second callback passed to newAccessNetwork; playback stays paused.
     */
    public void run()
    {
    }
}
