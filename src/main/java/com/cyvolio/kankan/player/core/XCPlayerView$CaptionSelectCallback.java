/*
 * Passes the selected caption record's file path to the caption view; if there is no caption view,
 * the selection is dropped.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.data.local.CaptionListRecord;

class XCPlayerView$CaptionSelectCallback
    implements XCPlayerView$Callback
{

    final XCPlayerView playerView;

    XCPlayerView$CaptionSelectCallback(XCPlayerView view)
    {
        playerView = view;
    }

    public void onCaptionSelected(CaptionListRecord record)
    {
        if (playerView.mCaptionTextView != null)
            playerView.mCaptionTextView.setCaptionPath(record.filepath);
    }
}
