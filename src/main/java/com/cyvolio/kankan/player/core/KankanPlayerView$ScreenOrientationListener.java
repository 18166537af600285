package com.cyvolio.kankan.player.core;

import android.content.Context;
import android.view.OrientationEventListener;

import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class KankanPlayerView$ScreenOrientationListener extends OrientationEventListener {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$ScreenOrientationListener(KankanPlayerView this$0, Context context, int rate) {
        super(context, rate);
        this.this$0 = this$0;
    }

    public void onOrientationChanged(int orientation) {
        // The previous value is captured before the update so that a change can be detected below.
        int preOrientation = this.this$0.mScreenOrientation;
        this.this$0.mScreenOrientation = this.this$0.convertActualOrientation2ScreenOrientation(orientation);
        if (this.this$0.mVideoPlayList != null && !this.this$0.mScreenLockMode) {
            // In full screen mode only landscape values (90 or 270) rotate. The play mode is not
            // changed.
            if (KankanPlayerUtils.isFullScreenMode()) {
                if (this.this$0.mScreenOrientation == 270 || this.this$0.mScreenOrientation == 90) {
                    this.this$0.doScreenOrientationRotate(this.this$0.mScreenOrientation);
                }
            } else if (!this.this$0.mDlnaMode && this.this$0.mWindowActived && preOrientation != -2 && this.this$0.mScreenOrientation != -2 && this.this$0.mScreenOrientation != -1 && preOrientation != this.this$0.mScreenOrientation && KankanPlayerUtils.checkSystemGravity(this.this$0.getContext())) {
                if (KankanPlayerUtils.isPlayModeWindowType(this.this$0.mPlayMode)) {
                    // This reduces to 90 or 270. Landscape asks for mode 0 and rotates only if
                    // requestPlayMode accepts it.
                    if (this.this$0.mScreenOrientation != 0 && this.this$0.mScreenOrientation != 180 && (this.this$0.mScreenOrientation == 270 || this.this$0.mScreenOrientation == 90)) {
                        if (this.this$0.mNeedWindowFullScreenRotateChange && !this.this$0.mLockMode && this.this$0.requestPlayMode(0)) {
                            this.this$0.doScreenOrientationRotate(this.this$0.mScreenOrientation);
                        }
                    }
                } else if (KankanPlayerUtils.isPlayModeFullScreenType(this.this$0.mPlayMode)) {
                    // Portrait (0) asks for mode 1. Landscape just rotates within full screen.
                    if (this.this$0.mScreenOrientation == 0) {
                        if (this.this$0.mNeedWindowFullScreenRotateChange && !this.this$0.mLockMode && this.this$0.requestPlayMode(1)) {
                            this.this$0.doScreenOrientationRotate(this.this$0.mScreenOrientation);
                        }
                    } else if (this.this$0.mScreenOrientation == 270 || this.this$0.mScreenOrientation == 90) {
                        this.this$0.doScreenOrientationRotate(this.this$0.mScreenOrientation);
                    }
                }
            }
        }
    }
}
