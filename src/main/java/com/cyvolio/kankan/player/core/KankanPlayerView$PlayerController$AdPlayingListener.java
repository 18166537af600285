/*
 * Playing listener whose isPlayingAdvertisement returns true in every state; the controller
 * reference is not read.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.mediaplayer.IMediaPlayer;

class KankanPlayerView$PlayerController$AdPlayingListener implements IMediaPlayer.OnVideoPlayingListener {
KankanPlayerView$PlayerController$AdPlayingListener(KankanPlayerView$PlayerController controller) {
this.controller= controller;
}
public boolean isPlayingAdvertisement(){
return true;
}
final KankanPlayerView$PlayerController controller;
}
