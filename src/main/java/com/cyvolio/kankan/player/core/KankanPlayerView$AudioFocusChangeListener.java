/*
 * Audio focus listener bound to one KankanPlayerView, which the constructor stores in a final
 * field.
 */
package com.cyvolio.kankan.player.core;

import android.media.AudioManager;

class KankanPlayerView$AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
KankanPlayerView$AudioFocusChangeListener(KankanPlayerView playerView) {
this.playerView = playerView;
}
/**
 * Focus changes are received and ignored.
 */
public void onAudioFocusChange(int focus) {
}
final KankanPlayerView playerView;
}
