package com.cyvolio.kankan.player.widget;

import android.view.View;

class KankanCoverView$4 implements View.OnClickListener {
  final KankanCoverView coverView;

    KankanCoverView$4(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    /**
     * Tapping the wait layer maps to onActionPlay; ignored if no callback is set.
     */
    public void onClick(View v) {
        if (coverView.mCallback != null) {
          coverView.mCallback.onActionPlay();
        }
    }
}
