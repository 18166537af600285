/*
 * Forwards buffering percentages from the media player to the player view's buffering indicator,
 * and hides the image view once real progress arrives.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;
import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer.OnPlaybackBufferingUpdateListener;

// Referenced classes of package com.cyvolio.kankan.player.core:
//            XCPlayerView

class BufferingUpdateListener
    implements OnPlaybackBufferingUpdateListener
{
    final XCPlayerView playerView;

    public void onPlaybackBufferingUpdate( IMediaPlayer iMediaPlayer, int percent )
    {
        // Only 1 to 100 counts as progress. Zero, negative values and values above 100 all reset
        // the indicator to 0, so 150 or -5 each show 0 and leave the image view as it is.
        if ( percent > 0 && percent <= 100 )
        {
            playerView.mKankanImageView.hide();
            playerView.mKankanBufferingView.setBufferingProgress( percent );
            return;
        } else
        {
            playerView.mKankanBufferingView.setBufferingProgress( 0 );
            return;
        }
    }

    BufferingUpdateListener( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
