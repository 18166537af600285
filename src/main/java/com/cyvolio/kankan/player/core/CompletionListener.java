/*
 * Handles the end of playback. It tells the view's callback which play mode finished, marks the
 * video as not ready, and then shuts the player down through quitInner.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer.OnCompletionListener;

class CompletionListener
    implements OnCompletionListener
{
    final XCPlayerView playerView;

    public void onCompletion( IMediaPlayer iMediaPlayer )
    {
        Log.d( "onCompletion" );
        playerView.mPlayerViewCallback.onFinish( playerView.mPlayMode );
        playerView.mVideoReady = false;
        playerView.quitInner();
    }

    CompletionListener( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
