/*
 * Debug toast that LivePlayEngine.setVideoBitrate posts to its main handler when StateFlags bit
 * 65536 is not set, so the new bitrate is not pushed to the camera.
 */
package com.quavelio.livestream.liveplay;

import com.quavelio.livestream.utils.ToastHelper;

class BitrateFailToastRunnable implements Runnable {
    final LivePlayEngine controller;

    BitrateFailToastRunnable(LivePlayEngine controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ToastHelper.showDebugToast("updateVideoBitrate fail");
    }
}
