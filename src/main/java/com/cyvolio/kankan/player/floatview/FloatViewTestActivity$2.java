package com.cyvolio.kankan.player.floatview;

import android.view.View;

class FloatViewTestActivity$2 implements View.OnClickListener {
  final FloatViewTestActivity activity;

    FloatViewTestActivity$2(FloatViewTestActivity activity) {
        this.activity = activity;
    }

    /**
     * Detach from the first container first so the shared view has no parent.
     */
    public void onClick(View v) {
        activity.removeFloatView();
        activity.addFloatView1();

    }
}
