package com.cyvolio.kankan.player.widget;

import android.view.View;

class KankanCoverView$3 implements View.OnClickListener {
  final KankanCoverView coverView;

    KankanCoverView$3(KankanCoverView coverView) {
        this.coverView = coverView;
    }

    /**
     * The title also maps to onActionBack, same as the back row.
     */
    public void onClick(View v) {
        if (coverView.mCallback != null) {
          coverView.mCallback.onActionBack();
        }
    }
}
