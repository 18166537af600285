package com.cyvolio.kankan.player.widget;

import android.view.View;

class KankanCoverView$7 implements View.OnClickListener {
  final KankanCoverView coverView;

    KankanCoverView$7(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    /**
     * The VIP login row maps to onActionLogin; ignored if no callback is set.
     */
    public void onClick(View v) {
        if (coverView.mCallback != null) {
          coverView.mCallback.onActionLogin();
        }
    }
}
