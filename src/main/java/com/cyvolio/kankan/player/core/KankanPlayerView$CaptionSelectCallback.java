/*
 * When a caption record is chosen, points the caption view at that record's file path. Nothing
 * happens if the player has no caption view.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.data.local.CaptionListRecord;

class KankanPlayerView$CaptionSelectCallback implements KankanPlayerView$Callback {
KankanPlayerView$CaptionSelectCallback(KankanPlayerView playerView) {
this.playerView = playerView;
}
public void onCaptionSelected(CaptionListRecord captionListRecord) {
if (playerView.mCaptionTextView != null) {
playerView.mCaptionTextView.setCaptionPath(captionListRecord.filepath);
}
}
final KankanPlayerView playerView;
}
