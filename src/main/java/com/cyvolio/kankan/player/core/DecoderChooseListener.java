/*
 * Once the decoder choice completes, runs the view's prepare step with the two flags captured at
 * construction. It then notifies the callback, if one is set.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.util.KankanHardDecoderUtil.OnChooseListener;

// Referenced classes of package com.cyvolio.kankan.player.core:
//            XCPlayerView

class DecoderChooseListener
    implements OnChooseListener
{

    DecoderChooseListener( XCPlayerView xcplayerview, boolean flag, boolean flag1 )
    {
        super();
        playerView = xcplayerview;
        needAutoStart = flag;
        isFirstTimePrepare = flag1;
    }

    public void onCompleted()
    {
        playerView.doPrepare( needAutoStart, isFirstTimePrepare );
        // The callback's onPrepared receives null here, so it must not rely on the player
        // argument.
        if ( playerView.mPlayerViewCallback != null )
            playerView.mPlayerViewCallback.onPrepared( null );
    }

    final XCPlayerView playerView;
    final boolean needAutoStart;
    final boolean isFirstTimePrepare;

}
