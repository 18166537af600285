package com.cyvolio.kankan.player.floatview;

/**
 * Empty callback: the test screen takes no action on any player event.
 */
class FloatViewTestActivity$3 implements FloatPlayerView.IPlayerViewCallback {
  final FloatViewTestActivity activity;

    FloatViewTestActivity$3(FloatViewTestActivity activity) {
        this.activity = activity;
    }

    public void onComplete(FloatVideoData target) {

    }

    public void onError(int error, String msg) {

    }

    public void onPrepared(FloatVideoData target) {

    }

    public void onFinish() {

    }
}
