/*
 * Turns device orientation events into play mode changes and screen rotations. Each event first
 * updates mScreenOrientation on the view, and then a series of guards may return early. Window
 * modes switch to full screen on a sideways value, and full screen modes switch back to window
 * mode on 0.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.OrientationEventListener;

import com.cyvolio.kankan.player.util.KankanPlayerUtils;

// Referenced classes of package com.cyvolio.kankan.player.core:
//            XCPlayerView

class ScreenOrientationListener extends OrientationEventListener
{
    final XCPlayerView playerView;

    public void onOrientationChanged( int orientationEventParam )
    {
        // The old value is kept so the sentinel and no-change checks below compare against the
        // previous event.
        int oldScreenOrientationParam = playerView.mScreenOrientation;
        // This is stored before any guard, so the view tracks orientation even when nothing else
        // happens.
        playerView.mScreenOrientation = playerView.convertActualOrientation2ScreenOrientation( orientationEventParam );
        if ( TextUtils.isEmpty( playerView.path ) )
            return;
        if ( playerView.mScreenLockMode )
            return;
        // In this full screen mode the only action is rotating to 270 or 90, which skips every
        // window and change check below.
        if ( KankanPlayerUtils.isFullScreenMode() )
        {
            if ( playerView.mScreenOrientation == 270 || playerView.mScreenOrientation == 90 )
                playerView.doScreenOrientationRotate( playerView.mScreenOrientation );
            return;
        }
        // Events are ignored while the window is inactive, or when either value is one of the
        // sentinels -1 or -2.
        if ( !playerView.mWindowActived || oldScreenOrientationParam == -2 || playerView.mScreenOrientation == -2 || playerView.mScreenOrientation == -1 )
        {
        	return;
        }
        if ( oldScreenOrientationParam == playerView.mScreenOrientation  )
        {
        	return;
        }
        if ( !KankanPlayerUtils.checkSystemGravity( playerView.getContext() ) )
        	return;
        if ( KankanPlayerUtils.isPlayModeWindowType( playerView.mPlayMode ) )
        {
	        if ( playerView.mScreenOrientation == 0 || playerView.mScreenOrientation == 180 )
	            return;
	        if ( playerView.mScreenOrientation == 270 || playerView.mScreenOrientation == 90 )
	            if ( playerView.mNeedWindowFullScreenRotateChange && !playerView.mLockMode )
	            {
	                // Rotation follows only a successful mode request, so a refused request
	                // rotates nothing.
	                if ( playerView.requestPlayMode( 0 ) )
	                    playerView.doScreenOrientationRotate( playerView.mScreenOrientation );
	                return;
	            } else
	            {
	                return;
	            }
        } else if ( KankanPlayerUtils.isPlayModeFullScreenType( playerView.mPlayMode ) )
        {
	        if ( playerView.mScreenOrientation == 0 )
	        	if ( playerView.mNeedWindowFullScreenRotateChange && !playerView.mLockMode )
	            {
	                if ( playerView.requestPlayMode( 1 ) )
	                    playerView.doScreenOrientationRotate( playerView.mScreenOrientation );
	                return;
	            } else
	            {
	                return;
	            }
	        // In full screen modes a sideways value rotates without the
	        // mNeedWindowFullScreenRotateChange or lock checks, and 180 does nothing.
	        if ( playerView.mScreenOrientation == 270 || playerView.mScreenOrientation == 90 )
	        {
	            playerView.doScreenOrientationRotate( playerView.mScreenOrientation );
	            return;
	        }
        }
           
    }

    ScreenOrientationListener( XCPlayerView xcplayerview, Context context, int i )
    {
        super( context, i );
        playerView = xcplayerview;
    }
}
