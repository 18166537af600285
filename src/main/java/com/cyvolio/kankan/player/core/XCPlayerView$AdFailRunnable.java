/*
 * Runnable holding a player view whose run method does nothing.
 */
package com.cyvolio.kankan.player.core;

class XCPlayerView$AdFailRunnable
    implements Runnable
{

    final XCPlayerView playerView;

    XCPlayerView$AdFailRunnable(XCPlayerView view)
    {
        playerView = view;
    }

    public void run()
    {
    }
}
