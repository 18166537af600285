/*
 * When the system UI reports visibility 0 during full screen playback of a ready video, shows the
 * large controller unless the cover view is showing.
 */
package com.cyvolio.kankan.player.core;

import android.view.View;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class SystemUiVisibilityListener
    implements View.OnSystemUiVisibilityChangeListener
{
    final XCPlayerView playerView;

    public void onSystemUiVisibilityChange( int arg0 )
    {
        Log.d( ( new StringBuilder( "onSystemUiVisibilityChange = " ) ).append( arg0 ).toString() );
        if ( arg0 == 0 && KankanPlayerUtils.isPlayModeFullScreenType( playerView.mPlayMode ) && playerView.mVideoReady )
        {
            if ( playerView.mKankanCoverView.isShowing() )
                return;
            // Playing or locked takes show() with no argument, while a paused, unlocked video gets
            // show(0) instead.
            if ( playerView.mMediaPlayerController.isPlaying() || playerView.mScreenLockMode )
            {
                playerView.mKankanControllerViewLarge.show();
                return;
            } else
            {
                playerView.mKankanControllerViewLarge.show( 0 );
            }
        }
    }

    SystemUiVisibilityListener( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
