package com.cyvolio.kankan.player.core;

import android.media.AudioManager;

class KankanPlayerView$8 implements AudioManager.OnAudioFocusChangeListener {
KankanPlayerView$8(KankanPlayerView playerView) {
this.playerView = playerView;
}
/**
 * Focus changes are received and ignored.
 */
public void onAudioFocusChange(int focus) {
}
final KankanPlayerView playerView;
}
