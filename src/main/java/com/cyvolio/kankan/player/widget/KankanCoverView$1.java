package com.cyvolio.kankan.player.widget;

import android.view.View;

class KankanCoverView$1 implements View.OnClickListener {
  final KankanCoverView coverView;

    KankanCoverView$1(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    /**
     * The network retry row maps to onActionPlay; ignored if no callback is set.
     */
    public void onClick(View v) {
        if (coverView.mCallback != null) {
          coverView.mCallback.onActionPlay();
        }
    }
}
