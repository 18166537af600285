/*
 * A Handler tied to a player view whose handleMessage only logs each message under the
 * XCPlayerView tag; no message changes any state.
 */
package com.cyvolio.kankan.player.core;

import android.os.Handler;
import android.os.Message;

import com.alnolia.logging.Log;

class PlayerViewHandler extends Handler
{
    final XCPlayerView playerView;

    PlayerViewHandler( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }

    public void handleMessage( Message msg )
    {
        Log.d( "XCPlayerView", ( new StringBuilder( "handleMessage,msg:" ) ).append( msg ).toString() );
    }
}
