/*
 * Posted to the view's handler when the connectivity receiver finds no network, and sets the
 * disconnected flag. In mini-window mode, it calls start. In full-screen or window mode, it hides
 * that mode's controller and pauses. In every mode other than mini window, it switches the cover
 * to its network state and shows it.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class XCPlayerView$ConnectivityReceiver$DisconnectedRunnable
    implements Runnable
{

    final XCPlayerView$ConnectivityReceiver receiver;

    XCPlayerView$ConnectivityReceiver$DisconnectedRunnable(XCPlayerView$ConnectivityReceiver owner)
    {
        receiver = owner;
    }

    public void run()
    {
        receiver.playerView.mNetWorkDisconnected = true;
        if (KankanPlayerUtils.isPlayModeMiniWindowType(receiver.playerView.mPlayMode))
        {
            receiver.playerView.mMediaPlayerController.start();
        } else
        {
            if (KankanPlayerUtils.isPlayModeFullScreenType(receiver.playerView.mPlayMode))
            {
                receiver.playerView.mKankanControllerViewLarge.hide();
                receiver.playerView.mMediaPlayerController.pause(false);
            } else
            if (KankanPlayerUtils.isPlayModeWindowType(receiver.playerView.mPlayMode))
            {
                receiver.playerView.mKankanControllerViewSmall.hide();
                receiver.playerView.mMediaPlayerController.pause(false);
            }
            receiver.playerView.mKankanCoverView.changeCover2NetMode();
            receiver.playerView.mKankanCoverView.show();
        }
    }
}
