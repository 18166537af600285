package com.cyvolio.kankan.player.core;

import android.text.TextUtils;

import com.alnolia.logging.Log;
import com.cyvolio.kankan.player.util.KankanP2SAddressTask;

class KankanPlayerView$P2SAddressCallback implements KankanP2SAddressTask.Callback {
    final /* synthetic */ KankanPlayerView this$0;
    private final /* synthetic */ String val$originUrl;

    KankanPlayerView$P2SAddressCallback(KankanPlayerView this$0, String str) {
        this.this$0 = this$0;
        this.val$originUrl = str;
    }

    /**
     * An empty target counts as a failed fetch. The counter starts at 0, so failures 1 to 3 each
     * retry and the 4th gives up. That is 4 fetches in all. Giving up resets the counter to 0.
     */
    public void onFetchP2SAddress(String target) {
        if (TextUtils.isEmpty(target)) {
            this.this$0.mP2SAddressTaskRetryCount = this.this$0.mP2SAddressTaskRetryCount + 1;
            if (this.this$0.mP2SAddressTaskRetryCount > 3) {
                this.this$0.mP2SAddressTaskRetryCount = 0;
                // In DLNA mode the attempts simply stop, and no error is raised.
                if (!this.this$0.mDlnaMode) {
                    this.this$0.errorInner("");
                    return;
                }
                return;
            }
            Log.d("P2SAddressTask retry = %d ", Integer.valueOf(this.this$0.mP2SAddressTaskRetryCount));
            this.this$0.mKankanP2SAddressTask.startTask(this.val$originUrl);
            return;
        }
        Log.d("播放(盗链)>>url target = %s ", target);
        // The player implementation must be set before the path, and the path before start.
        this.this$0.mKankanVideoView.setMediaPlayerImpl(this.this$0.mMediaPlayerImpl);
        this.this$0.mKankanVideoView.setVideoPath(target);
        this.this$0.mMediaPlayerController.start();
        // A successful fetch resets the counter, so later failures again get 3 retries.
        this.this$0.mP2SAddressTaskRetryCount = 0;
    }
}
