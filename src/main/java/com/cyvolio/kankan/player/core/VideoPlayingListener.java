/*
 * Reports to the player that an advertisement is never playing: isPlayingAdvertisement always
 * returns false and never reads the stored view.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer.OnVideoPlayingListener;

class VideoPlayingListener
    implements OnVideoPlayingListener
{
    final XCPlayerView playerView;

    public boolean isPlayingAdvertisement()
    {
        return false;
    }

    VideoPlayingListener( XCPlayerView xcplayerview )
    {
        super();
        playerView = xcplayerview;
    }
}
