/*
 * Audio focus listener bound to a player view; it ignores every focus change, so focus loss or
 * gain does not affect playback.
 */
package com.cyvolio.kankan.player.core;

import android.media.AudioManager;

class XCPlayerView$AudioFocusChangeListener
    implements AudioManager.OnAudioFocusChangeListener
{

    final XCPlayerView playerView;

    XCPlayerView$AudioFocusChangeListener(XCPlayerView view)
    {
        playerView = view;
    }

    public void onAudioFocusChange(int focusChange)
    {
    }
}
