/*
 * Answers extra pause touches from the small controller by handing the MotionEvent to the player
 * view's getPausePotision and returning its result.
 */
package com.cyvolio.kankan.player.core;

import android.view.MotionEvent;

class ExtraPauseClickListener
    implements XCKankanControllerViewSmall.OnExtraPauseTouch
{
    final XCPlayerView playerView;

    public boolean OnExtraPauseClickLis( MotionEvent event )
    {
        return playerView.getPausePotision( event );
    }

    ExtraPauseClickListener( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
