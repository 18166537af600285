/*
 * Listener told which caption list record the user has selected.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.data.local.CaptionListRecord;

public interface KankanPlayerView$Callback {
public abstract void onCaptionSelected(CaptionListRecord captionListRecord);
}
