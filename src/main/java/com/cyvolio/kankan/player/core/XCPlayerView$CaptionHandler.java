/*
 * Handler that, on message 1, loads the caption for the current playback position; all other
 * messages are ignored.
 */
package com.cyvolio.kankan.player.core;

import android.os.Handler;
import android.os.Message;

class XCPlayerView$CaptionHandler extends Handler
{
    final XCPlayerView playerView;

    XCPlayerView$CaptionHandler(XCPlayerView view)
    {
        playerView = view;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;
        case 1:
            // Load the caption for the current playback second
            playerView.mCaptionTextView.loadText(1 + playerView.mMediaPlayerController.getCurrentPosition() / 1000);
            return;
        }
    }
}
