/*
 * Converts each raw orientation callback into a screen-orientation value, stores it in the player
 * view's mScreenOrientation, and decides whether to rotate or switch between window and
 * full-screen play modes. Nothing happens without a play list or while mScreenLockMode is set. The
 * global full-screen check only rotates, on landscape values. Otherwise a mode change also needs
 * DLNA off, an active window, a real change between values other than -2 and -1, and
 * checkSystemGravity to pass.
 */
package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.view.OrientationEventListener;

import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class KankanPlayerView$ScreenOrientationListener extends OrientationEventListener {
    final KankanPlayerView playerView;

    KankanPlayerView$ScreenOrientationListener(KankanPlayerView playerView, Context context, int rate) {
        // rate goes to OrientationEventListener as its sensor rate, and callbacks arrive only
        // after enable() is called.
        super(context, rate);
        this.playerView = playerView;
    }

    public void onOrientationChanged(int orientation) {
        // The previous value is captured before the update so that a change can be detected below.
        int preOrientation = this.playerView.mScreenOrientation;
        // The value is written even when no rotation follows, so the next callback compares
        // against it.
        this.playerView.mScreenOrientation = this.playerView.convertActualOrientation2ScreenOrientation(orientation);
        if (this.playerView.mVideoPlayList != null && !this.playerView.mScreenLockMode) {
            // In full screen mode only landscape values (90 or 270) rotate. The play mode is not
            // changed.
            if (KankanPlayerUtils.isFullScreenMode()) {
                if (this.playerView.mScreenOrientation == 270 || this.playerView.mScreenOrientation == 90) {
                    // This branch has no change check, so a repeated 90 rotates again each time.
                    this.playerView.doScreenOrientationRotate(this.playerView.mScreenOrientation);
                }
            } else if (!this.playerView.mDlnaMode && this.playerView.mWindowActived && preOrientation != -2 && this.playerView.mScreenOrientation != -2 && this.playerView.mScreenOrientation != -1 && preOrientation != this.playerView.mScreenOrientation && KankanPlayerUtils.checkSystemGravity(this.playerView.getContext())) {
                if (KankanPlayerUtils.isPlayModeWindowType(this.playerView.mPlayMode)) {
                    // This reduces to 90 or 270. Landscape asks for mode 0 and rotates only if
                    // requestPlayMode accepts it.
                    if (this.playerView.mScreenOrientation != 0 && this.playerView.mScreenOrientation != 180 && (this.playerView.mScreenOrientation == 270 || this.playerView.mScreenOrientation == 90)) {
                        // requestPlayMode is called only when the earlier two checks pass. If it
                        // returns false, nothing rotates.
                        if (this.playerView.mNeedWindowFullScreenRotateChange && !this.playerView.mLockMode && this.playerView.requestPlayMode(0)) {
                            this.playerView.doScreenOrientationRotate(this.playerView.mScreenOrientation);
                        }
                    }
                } else if (KankanPlayerUtils.isPlayModeFullScreenType(this.playerView.mPlayMode)) {
                    // Portrait (0) asks for mode 1. Landscape just rotates within full screen.
                    if (this.playerView.mScreenOrientation == 0) {
                        if (this.playerView.mNeedWindowFullScreenRotateChange && !this.playerView.mLockMode && this.playerView.requestPlayMode(1)) {
                            this.playerView.doScreenOrientationRotate(this.playerView.mScreenOrientation);
                        }
                    } else if (this.playerView.mScreenOrientation == 270 || this.playerView.mScreenOrientation == 90) {
                        // Unlike the portrait case, this skips the mLockMode and
                        // mNeedWindowFullScreenRotateChange checks.
                        this.playerView.doScreenOrientationRotate(this.playerView.mScreenOrientation);
                    }
                }
            }
        }
    }
}
