/*
 * Waits for the hardware decoder choice to finish, then prepares the player. The auto-start choice
 * given at construction is passed on to the prepare step.
 */
package com.cyvolio.kankan.player.core;

import com.cyvolio.kankan.player.util.KankanHardDecoderUtil;

class KankanPlayerView$DecoderChooseListener implements KankanHardDecoderUtil.OnChooseListener {
    final KankanPlayerView playerView;
    private final boolean needAutoStart;

    KankanPlayerView$DecoderChooseListener(KankanPlayerView playerView, boolean needAutoStart) {
        this.playerView = playerView;
        this.needAutoStart = needAutoStart;
    }

    public void onCompleted() {
        this.playerView.doPrepare(this.needAutoStart);
    }
}
