package com.cyvolio.kankan.player.core;

/**
 * run() has an empty body, so posting this runnable changes nothing.
 */
class XCPlayerView$27
    implements Runnable
{

    final XCPlayerView playerView;

    XCPlayerView$27(XCPlayerView view)
    {
        playerView = view;
    }

    public void run()
    {
    }
}
