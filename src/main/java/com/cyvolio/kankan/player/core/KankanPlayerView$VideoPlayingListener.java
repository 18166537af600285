package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

/**
 * Always reports that no advertisement is playing.
 */
class KankanPlayerView$VideoPlayingListener implements IMediaPlayer.OnVideoPlayingListener {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$VideoPlayingListener(KankanPlayerView this$0) {
        this.this$0 = this$0;
    }

    public boolean isPlayingAdvertisement() {
        return false;
    }
}
