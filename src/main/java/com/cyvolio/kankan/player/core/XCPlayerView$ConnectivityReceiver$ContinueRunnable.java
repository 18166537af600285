package com.cyvolio.kankan.player.core;

class XCPlayerView$ConnectivityReceiver$ContinueRunnable
    implements Runnable
{

    final XCPlayerView$ConnectivityReceiver receiver;

    XCPlayerView$ConnectivityReceiver$ContinueRunnable(XCPlayerView$ConnectivityReceiver owner)
    {
        receiver = owner;
    }

    /**
     * First callback passed to newAccessNetwork in XCPlayerView$ConnectivityReceiver; resumes the playback paused
     * before the prompt.
     */
    public void run()
    {
        receiver.playerView.mMediaPlayerController.start();
    }
}
