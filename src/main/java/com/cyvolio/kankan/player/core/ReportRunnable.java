/*
 * Reschedules itself on the view's handler with mReportInterval as the delay each time it runs, so
 * once posted it keeps repeating while it stays queued.
 */
package com.cyvolio.kankan.player.core;

class ReportRunnable implements Runnable
{
    final XCPlayerView playerView;

    public void run()
    {
        playerView.mHandler.postDelayed( this, playerView.mReportInterval );
    }

    ReportRunnable( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
