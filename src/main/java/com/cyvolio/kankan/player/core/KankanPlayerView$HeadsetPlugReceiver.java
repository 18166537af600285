package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KankanPlayerView$HeadsetPlugReceiver extends BroadcastReceiver {
    final /* synthetic */ KankanPlayerView this$0;

    KankanPlayerView$HeadsetPlugReceiver(KankanPlayerView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Only the values 0 and 1 of the "state" extra are acted on. A missing extra reads as -1 and
     * is ignored.
     */
    public void onReceive(Context context, Intent intent) {
        int headphone = intent.getIntExtra("state", -1);
        // Pauses only playback the user has not already paused. DLNA and advertisement playback
        // are left alone.
        if (headphone == 0) {
            if (!this.this$0.mDlnaMode && !this.this$0.mAdvertisementMode && this.this$0.mMediaPlayerController.isPlaying() && !this.this$0.mStartAfterPause) {
                this.this$0.mMediaPlayerController.pause(false);
            }
        } else if (headphone == 1 && !this.this$0.mDlnaMode && !this.this$0.mAdvertisementMode && !this.this$0.mMediaPlayerController.isPlaying() && this.this$0.mStartAfterPause) {
            this.this$0.mMediaPlayerController.start();
        }
    }
}
