/*
 * When run, restarts playback from position 0, passing along whether it should start by itself. It
 * then re-arms mobile network notices and, if a callback is set, reports that play continued.
 */
package com.cyvolio.kankan.player.core;

// Referenced classes of package com.cyvolio.kankan.player.core:
//            XCPlayerView

class ContinueToPlayRunnable
    implements Runnable
{
    final XCPlayerView playerView;
    final boolean needAutoStart;

    public void run()
    {
        playerView.firstPlayVideo( 0, needAutoStart );
        playerView.mCanMobileNetworkNotify = true;
        if ( playerView.mPlayerViewCallback != null )
            playerView.mPlayerViewCallback.onContinueToPlay();
    }

    ContinueToPlayRunnable( XCPlayerView xcplayerview, boolean flag )
    {
        super();
        playerView = xcplayerview;
        needAutoStart = flag;
    }
}
