package com.cyvolio.kankan.player.floatview;

import android.view.View;

class FloatViewTestActivity$1 implements View.OnClickListener {
  final FloatViewTestActivity activity;

    FloatViewTestActivity$1(FloatViewTestActivity activity) {
        this.activity = activity;
    }

    /**
     * Detach from the second container first so the shared view has no parent.
     */
    public void onClick(View v) {
        activity.removeFloatView1();
        activity.addFloatView();

    }
}
