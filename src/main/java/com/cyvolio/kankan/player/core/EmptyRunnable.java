/*
 * A Runnable bound to a player view whose run does nothing.
 */
package com.cyvolio.kankan.player.core;

class EmptyRunnable
    implements Runnable
{
    final XCPlayerView playerView;

    public void run()
    {
    }

    EmptyRunnable( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
