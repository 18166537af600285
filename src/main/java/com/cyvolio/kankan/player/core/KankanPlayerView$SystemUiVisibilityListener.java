/*
 * Shows the large controller when system UI becomes visible (visibility 0), but only in
 * full-screen, with the video ready, no cover showing and not in DLNA mode. While playing or in
 * screen-lock mode it uses the default show; otherwise it calls show(0).
 */
package com.cyvolio.kankan.player.core;

import android.view.View;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.util.KankanPlayerUtils;

class KankanPlayerView$SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final KankanPlayerView playerView;

    KankanPlayerView$SystemUiVisibilityListener(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    public void onSystemUiVisibilityChange(int visibility) {
        Log.d("onSystemUiVisibilityChange = " + visibility);
        if (visibility == 0 && KankanPlayerUtils.isPlayModeFullScreenType(this.playerView.mPlayMode) && this.playerView.mVideoReady && !this.playerView.mKankanCoverView.isShowing() && !this.playerView.mDlnaMode) {
            if (this.playerView.mMediaPlayerController.isPlaying() || this.playerView.mScreenLockMode) {
                this.playerView.mKankanControllerViewLarge.show();
            } else {
                this.playerView.mKankanControllerViewLarge.show(0);
            }
        }
    }
}
