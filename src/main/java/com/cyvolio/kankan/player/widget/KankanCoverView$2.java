package com.cyvolio.kankan.player.widget;

import android.view.View;

class KankanCoverView$2 implements View.OnClickListener {
  final KankanCoverView coverView;

    KankanCoverView$2(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    /**
     * The banner back row maps to onActionBack; ignored if no callback is set.
     */
    public void onClick(View v) {
        if (coverView.mCallback != null) {
          coverView.mCallback.onActionBack();
        }
    }
}
