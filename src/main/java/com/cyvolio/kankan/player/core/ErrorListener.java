/*
 * Handles player errors. It marks the video not ready, reports the codes to the view as
 * "what,extra", hides buffering, shows an offline toast, and calls show on mOrientationListener
 * when it is set.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.quavelio.a.R;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer.OnErrorListener;

import utils.ui.ToastUtil;

class ErrorListener
    implements OnErrorListener
{
    final XCPlayerView playerView;

    public boolean onError( IMediaPlayer iMediaPlayer, int what, int extra )
    {
        Log.d( "onError" );
        playerView.mVideoReady = false;
        // For example, what=1 and extra=-4 give the message "1,-4".
        playerView.errorInner( ( new StringBuilder( String.valueOf( what ) ) ).append( "," ).append( extra ).toString() );
        playerView.mKankanBufferingView.hide();
        ToastUtil.show( playerView.getContext().getString( R.string.svr_resp_offline ) );
        if ( playerView.mOrientationListener != null )
            playerView.mOrientationListener.show();
        // Returning true marks the error as handled by this listener.
        return true;
    }

    ErrorListener( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
