package com.cyvolio.kankan.player.widget;

import android.view.View;

class KankanCoverView$6 implements View.OnClickListener {
  final KankanCoverView coverView;

    KankanCoverView$6(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    /**
     * The VIP buy row maps to onActionBuyVIP; ignored if no callback is set.
     */
    public void onClick(View v) {
        if (coverView.mCallback != null) {
          coverView.mCallback.onActionBuyVIP();
        }
    }
}
