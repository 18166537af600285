/*
 * Declares three argument-free callbacks named for volume, light and play-progress changes.
 */
package com.cyvolio.kankan.player.core;

public interface OnGuestureChangeListener {
    void onVolumeChanged();

    void onLightChanged();

    void onPlayProgressChanged();
}
