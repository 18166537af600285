package com.cyvolio.kankan.player.widget;

import android.view.View;

class KankanCoverView$8 implements View.OnClickListener {
  final KankanCoverView coverView;

    KankanCoverView$8(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    /**
     * Tapping the error layer maps to onActionError; ignored if no callback is set.
     */
    public void onClick(View v) {
        if (coverView.mCallback != null) {
          coverView.mCallback.onActionError();
        }
    }
}
