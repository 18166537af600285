package com.cyvolio.kankan.player.widget;

import android.view.View;

class KankanCoverView$5 implements View.OnClickListener {
  final KankanCoverView coverView;

    KankanCoverView$5(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    /**
     * The normal replay row maps to onActionReplay; ignored if no callback is set.
     */
    public void onClick(View v) {
        if (coverView.mCallback != null) {
          coverView.mCallback.onActionReplay();
        }
    }
}
