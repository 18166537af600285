/*
 * Debug toast that LivePlayEngine.setVideoBitrate posts to its main handler when StateFlags bit
 * 65536 is set, alongside pushing the new quality to the camera.
 */
package com.quavelio.livestream.liveplay;

import com.quavelio.livestream.utils.ToastHelper;

class BitrateSuccessToastRunnable implements Runnable {
    final LivePlayEngine controller;

    BitrateSuccessToastRunnable(LivePlayEngine controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ToastHelper.showDebugToast("切码率成功");
    }
}
