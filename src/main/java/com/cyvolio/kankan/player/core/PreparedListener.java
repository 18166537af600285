/*
 * Runs once the player is prepared. It starts the caption timer if captions exist, seeks to at
 * most one saved resume position, and pauses if the screen is off. It then refreshes controller
 * info and marks the view prepared and ready. Each saved position it uses is cleared, so a later
 * prepare does not seek there again.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.logging.Log;
import com.quavelio.player.WakeLocker;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer.OnPreparedListener;

class PreparedListener
    implements OnPreparedListener
{
    final XCPlayerView playerView;

    public void onPrepared( IMediaPlayer iMediaPlayer )
    {
        Log.d( "onPrepared" );
        if ( playerView.mCaptionTextView != null )
            playerView.startTimer();
        // The priority is DLNA positions, then pause, then quality switch, then mini window, and
        // only the first positive one is used. For example, mPauseVideoPosition=5000 with
        // mChangeQualityPosition=8000 seeks to 5000 and leaves 8000 stored.
        if ( playerView.mChangeDlnaPosition > 0 || playerView.mEnterDlnaPosition > 0 )
        {
            // A change position wins over an enter position, but both DLNA fields are cleared
            // whichever is used.
            if ( playerView.mChangeDlnaPosition > 0 )
            {
                Log.d( "onPrepared \u9000\u51faDLNA\u72b6\u6001\u7684\u64ad\u653e\u70b9(\u6709Dlna\u8bb0\u5F55\u70b9) = %d ", new Object[] {
                    Integer.valueOf( playerView.mChangeDlnaPosition )
                } );
                playerView.mMediaPlayerController.seekTo( playerView.mChangeDlnaPosition );
                playerView.mChangeDlnaPosition = 0;
                playerView.mEnterDlnaPosition = 0;
            } else
            if ( playerView.mEnterDlnaPosition > 0 )
            {
                Log.d( "onPrepared \u9000\u51faDLNA\u72b6\u6001\u7684\u64ad\u653e\u70b9(\u65E0Dlna\u8BB0\u5F55\u70b9) = %d ", new Object[] {
                    Integer.valueOf( playerView.mEnterDlnaPosition )
                } );
                playerView.mMediaPlayerController.seekTo( playerView.mEnterDlnaPosition );
                playerView.mChangeDlnaPosition = 0;
                playerView.mEnterDlnaPosition = 0;
            }
        }
        else
        if ( playerView.mPauseVideoPosition > 0 )
        {
            Log.d( "onPrepared \u6682\u505C\u72B6\u6001\u7684\u64AD\u653E\u70B9 = %d ", new Object[] {
                Integer.valueOf( playerView.mPauseVideoPosition )
            } );
            playerView.mMediaPlayerController.seekTo( playerView.mPauseVideoPosition );
            playerView.mPauseVideoPosition = 0;
        } else
        if ( playerView.mChangeQualityPosition > 0 )
        {
            Log.d( "onPrepared \u6E05\u6670\u5EA6\u5207\u6362\u7684\u64AD\u653E\u70B9 = %d ", new Object[] {
                Integer.valueOf( playerView.mChangeQualityPosition )
            } );
            playerView.mMediaPlayerController.seekTo( playerView.mChangeQualityPosition );
            playerView.mChangeQualityPosition = 0;
        } else
        if ( playerView.mResumeFromMiniWindow > 0 )
        {
            Log.d( "onPrepared \u4ECE\u60AC\u6D6E\u6846\u5207\u6362\u7684\u64AD\u653E\u70B9 = %d ", new Object[] {
                Integer.valueOf( playerView.mResumeFromMiniWindow )
            } );
            playerView.mMediaPlayerController.seekTo( playerView.mResumeFromMiniWindow );
            playerView.mResumeFromMiniWindow = 0;
        }
        // This check runs after any seek, so a prepare while the screen is off still lands on the
        // saved position before pausing.
        if ( !WakeLocker.isScreenOn() && playerView.mMediaPlayerController.canPause() )
            playerView.mMediaPlayerController.pause( false );
        playerView.updateVideoInfo2Controller();
        playerView.mKankanLoadingView.hide();
        playerView.mVideoPrepared = true;
        // In this code mVideoReady turns true only here; completion, errors and surface loss set
        // it back to false.
        playerView.mVideoReady = true;
        playerView.mKankanImageView.hide();
    }

    PreparedListener( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
