package com.cyvolio.kankan.player.core;

class XCPlayerView$9$1
    implements Runnable
{

    final XCPlayerView$9 receiver;

    XCPlayerView$9$1(XCPlayerView$9 owner)
    {
        receiver = owner;
    }

    /**
     * First callback passed to newAccessNetwork in XCPlayerView$9; resumes the playback paused
     * before the prompt.
     */
    public void run()
    {
        receiver.playerView.mMediaPlayerController.start();
    }
}
