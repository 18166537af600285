/*
 * Handles the address lookup result for originUrl. A non-empty address is loaded into the video
 * view and started, while an empty one retries the lookup. The retry count is shared on the player
 * view and is reset on success or when giving up.
 */
package com.cyvolio.kankan.player.core;

import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.util.KankanP2SAddressTask;

// Referenced classes of package com.cyvolio.kankan.player.core:
//            XCPlayerView

class P2SAddressCallback
    implements KankanP2SAddressTask.Callback
{
    final XCPlayerView playerView;
    final String originUrl;

    public void onFetchP2SAddress( String video_p2s_address )
    {
        if ( !TextUtils.isEmpty( video_p2s_address ) )
        {
            Log.d( "\u64AD\u653E(\u76D7\u94FE)>>url target = %s ", new Object[] {
                video_p2s_address
            } );
            playerView.mKankanVideoView.setMediaPlayerImpl( playerView.mMediaPlayerImpl );
            playerView.mKankanVideoView.setVideoPath( video_p2s_address, playerView.isLive );
            playerView.mMediaPlayerController.start();
            playerView.mP2SAddressTaskRetryCount = 0;
            return;
        }
        // Trace: the first empty result sets the count to 1 and retries. The fourth makes it 4,
        // which exceeds 3, so the count resets and the error fires, giving three retries in total.
        playerView.mP2SAddressTaskRetryCount = playerView.mP2SAddressTaskRetryCount + 1;
        if ( playerView.mP2SAddressTaskRetryCount > 3 )
        {
            playerView.mP2SAddressTaskRetryCount = 0;
            playerView.errorInner( "" );
            return;
        } else
        {
            Log.d( "P2SAddressTask retry = %d ", new Object[] {
                Integer.valueOf( playerView.mP2SAddressTaskRetryCount )
            } );
            playerView.mKankanP2SAddressTask.startTask( originUrl );
            return;
        }
    }

    P2SAddressCallback( XCPlayerView xcplayerview, String s )
    {
        super();
        playerView = xcplayerview;
        originUrl = s;
    }
}
