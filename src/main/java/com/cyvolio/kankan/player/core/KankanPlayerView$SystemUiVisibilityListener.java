package com.cyvolio.kankan.player.core;

import android.view.View;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class KankanPlayerView$SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$SystemUiVisibilityListener(KankanPlayerView this$0) {
        this.this$0 = this$0;
    }

    /**
     * A value of 0 means the system bars came back. The controller is then re-shown only for a
     * ready full-screen video with no cover and no DLNA.
     */
    public void onSystemUiVisibilityChange(int visibility) {
        Log.d("onSystemUiVisibilityChange = " + visibility);
        if (visibility == 0 && KankanPlayerUtils.isPlayModeFullScreenType(this.this$0.mPlayMode) && this.this$0.mVideoReady && !this.this$0.mKankanCoverView.isShowing() && !this.this$0.mDlnaMode) {
            // Paused and unlocked playback uses show(0). Playing or screen-locked playback uses
            // the plain show().
            if (this.this$0.mMediaPlayerController.isPlaying() || this.this$0.mScreenLockMode) {
                this.this$0.mKankanControllerViewLarge.show();
            } else {
                this.this$0.mKankanControllerViewLarge.show(0);
            }
        }
    }
}
