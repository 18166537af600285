/*
 * Reacts to the video surface: creation is only logged and changes are ignored. Destruction marks
 * the video not ready, hides both controllers and the buffering view, shows the image view, ends
 * the video on the view, and dismisses the exit dialog if it is open.
 */
package com.cyvolio.kankan.player.core;

import android.view.SurfaceHolder;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer.OnSurfaceListener;

class SurfaceListener
    implements OnSurfaceListener
{
    final XCPlayerView playerView;

    public void surfaceChanged( SurfaceHolder surfaceholder, int i, int j, int k )
    {
    }

    public void surfaceCreated( SurfaceHolder surfaceholder )
    {
        Log.d( "surfaceCreated" );
    }

    public void surfaceDestroyed( SurfaceHolder surfaceholder )
    {
        Log.d( "surfaceDestroyed" );
        playerView.mVideoReady = false;
        playerView.mKankanControllerViewLarge.hide();
        playerView.mKankanControllerViewSmall.hide();
        playerView.mKankanBufferingView.hide();
        playerView.mKankanImageView.show();
        playerView.onVideoEnd();
        if ( playerView.mExitDlnaAlertDialog != null && playerView.mExitDlnaAlertDialog.isShowing() )
        {
            playerView.mExitDlnaAlertDialog.dismiss();
        }
    }

    SurfaceListener( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
