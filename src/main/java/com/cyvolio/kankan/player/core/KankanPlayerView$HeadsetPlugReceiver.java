/*
 * Pauses playback when a headset is unplugged and starts it again when one is plugged in. Both
 * actions happen only outside DLNA and advertisement modes.
 */
package com.cyvolio.kankan.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KankanPlayerView$HeadsetPlugReceiver extends BroadcastReceiver {
    final KankanPlayerView playerView;

    KankanPlayerView$HeadsetPlugReceiver(KankanPlayerView playerView) {
        this.playerView = playerView;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing state extra gives -1, which matches neither branch, so the intent is ignored.
        int headphone = intent.getIntExtra("state", -1);
        if (headphone == 0) {
            // Unplugging pauses only while playing and when mStartAfterPause is false. Plugging in
            // starts only when not playing and that flag is true.
            if (!this.playerView.mDlnaMode && !this.playerView.mAdvertisementMode && this.playerView.mMediaPlayerController.isPlaying() && !this.playerView.mStartAfterPause) {
                this.playerView.mMediaPlayerController.pause(false);
            }
        } else if (headphone == 1 && !this.playerView.mDlnaMode && !this.playerView.mAdvertisementMode && !this.playerView.mMediaPlayerController.isPlaying() && this.playerView.mStartAfterPause) {
            this.playerView.mMediaPlayerController.start();
        }
    }
}
