/*
 * Binds the media player's playing listener to a KankanPlayerView. Its answer ignores the stored
 * view and the player's state.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

/**
 * Always reports that no advertisement is playing.
 */
class KankanPlayerView$VideoPlayingListener implements IMediaPlayer.OnVideoPlayingListener {
    final KankanPlayerView playerView;

    KankanPlayerView$VideoPlayingListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    public boolean isPlayingAdvertisement() {
        return false;
    }
}
