/*
 * Cover actions for the player view. Back finishes the activity if one is set. Play-or-pause
 * forwards to the small controller's onPlay once the video is ready, or prepares the video
 * otherwise. The remaining actions do nothing.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.widget.KankanCoverView;

class XCPlayerView$CoverCallback
    implements KankanCoverView.Callback
{

    final XCPlayerView playerView;

    XCPlayerView$CoverCallback(XCPlayerView view)
    {
        playerView = view;
    }

    public void onActionBack()
    {		
        if (playerView.mActivity != null)
            playerView.mActivity.finish();
    }

    public void onActionBuyVIP()
    {
    }

    public void onActionError()
    {
    }

    public void onActionLogin()
    {
    }

    public void onActionPlay()
    {
    }

    public void onActionReplay()
    {
    }

    public void onPlayOrPause()
    {
		if (this.playerView.mVideoReady)
	    {
	      if (this.playerView.mKankanControllerViewSmall != null)
	      {
	        this.playerView.mKankanControllerViewSmall.onPlay();
	        // Clearing mStartAfterPause stops a later headset plug-in from starting playback on
	        // its own.
	        this.playerView.mStartAfterPause = false;
	      }
	      // If the video is ready but there is no small controller, nothing happens and prepare is
	      // not called.
	      return;
	    }
		this.playerView.prepare(); 
    }
}
