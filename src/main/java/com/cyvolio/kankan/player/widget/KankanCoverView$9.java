package com.cyvolio.kankan.player.widget;

import android.view.View;

class KankanCoverView$9 implements View.OnClickListener {
  final KankanCoverView coverView;

    KankanCoverView$9(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    /**
     * The pause button maps to onPlayOrPause; ignored if no callback is set.
     */
    public void onClick(View v) {

        if (coverView.mCallback != null) {

          coverView.mCallback.onPlayOrPause();
        }
    }
}
