/*
 * Single-method callback that hands a chosen CaptionListRecord to its implementer.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.data.local.CaptionListRecord;

public interface XCPlayerView$Callback {
  public void onCaptionSelected(CaptionListRecord selectedCaptionRecord);
}
