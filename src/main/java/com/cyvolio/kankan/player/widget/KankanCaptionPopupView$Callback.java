package com.cyvolio.kankan.player.widget;

import com.alnolia.data.local.CaptionListRecord;

/**
 * Receives successfully loaded captions and every popup dismissal.
 */
public interface KankanCaptionPopupView$Callback {
        public void onCaptionSelected(CaptionListRecord captionListRecord);

        public void onPopupViewDismiss();
    }
