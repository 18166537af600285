package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

class KankanPlayerView$25$1 implements IMediaPlayer.OnVideoPlayingListener {
KankanPlayerView$25$1(KankanPlayerView$25 outer) {
this.outer= outer;
}
/**
 * Always reports that an advertisement is playing, whatever the state.
 */
public boolean isPlayingAdvertisement(){
return true;
}
final KankanPlayerView$25 outer;
}
