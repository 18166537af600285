/*
 * Receives the result of a P2S address lookup started for one original URL. An empty result
 * restarts the lookup with the same URL until the view's retry counter passes its maximum. At that
 * point the counter is reset and, unless in DLNA mode, an error is reported. A non-empty result
 * becomes the video path, playback starts and the counter is reset.
 */
package com.cyvolio.kankan.player.core;

import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.util.KankanP2SAddressTask;

class KankanPlayerView$P2SAddressCallback implements KankanP2SAddressTask.Callback {
    final KankanPlayerView playerView;
    private final String originUrl;

    KankanPlayerView$P2SAddressCallback(KankanPlayerView playerView, String originUrl) {
        this.playerView = playerView;
        this.originUrl = originUrl;
    }

    public void onFetchP2SAddress(String target) {
        if (TextUtils.isEmpty(target)) {
            this.playerView.mP2SAddressTaskRetryCount = this.playerView.mP2SAddressTaskRetryCount + 1;
            // The counter is increased before the check. If the maximum were 3, empty results one
            // to three restart the task and the fourth gives up.
            if (this.playerView.mP2SAddressTaskRetryCount > KankanPlayerView.P2S_ADDRESS_RETRY_MAX_COUNT) {
                this.playerView.mP2SAddressTaskRetryCount = 0;
                if (!this.playerView.mDlnaMode) {
                    this.playerView.errorInner("");
                    return;
                }
                return;
            }
            Log.d("P2SAddressTask retry = %d ", Integer.valueOf(this.playerView.mP2SAddressTaskRetryCount));
            this.playerView.mKankanP2SAddressTask.startTask(this.originUrl);
            return;
        }
        Log.d("播放(盗链)>>url target = %s ", target);
        this.playerView.mKankanVideoView.setMediaPlayerImpl(this.playerView.mMediaPlayerImpl);
        this.playerView.mKankanVideoView.setVideoPath(target);
        this.playerView.mMediaPlayerController.start();
        // Resetting only after a successful fetch means a later URL starts again with the full
        // number of retries.
        this.playerView.mP2SAddressTaskRetryCount = 0;
    }
}
