package com.cyvolio.kankan.player.core;

import com.alnolia.data.local.CaptionListRecord;

class KankanPlayerView$3 implements KankanPlayerView$Callback {
KankanPlayerView$3(KankanPlayerView playerView) {
this.playerView = playerView;
}
/**
 * captionListRecord is read only when a caption view exists. It must be non-null then.
 */
public void onCaptionSelected(CaptionListRecord captionListRecord) {
if (playerView.mCaptionTextView != null) {
playerView.mCaptionTextView.setCaptionPath(captionListRecord.filepath);
}
}
final KankanPlayerView playerView;
}
