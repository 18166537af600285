/*
 * Relays an extra pause touch from the small controller to the player view, whose getPausePotision
 * result decides the boolean this listener returns.
 */
package com.cyvolio.kankan.player.core;

import android.view.MotionEvent;

class ExtraPauseClickListener2
    implements XCKankanControllerViewSmall.OnExtraPauseTouch
{
    final XCPlayerView playerView;

    public boolean OnExtraPauseClickLis( MotionEvent event )
    {
        return playerView.getPausePotision( event );
    }

    ExtraPauseClickListener2( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
