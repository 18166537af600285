/*
 * Recovers the camera pipeline when the camera reports error 100, Camera.CAMERA_ERROR_SERVER_DIED.
 * It resets and restarts the recorder and queues encoder setup and preview start onto the GL view;
 * other error codes are ignored.
 */
package com.quavelio.livestream.liveplay.stateManage;

import android.hardware.Camera;

import com.seu.magicfilter.a.a_2;
import com.quavelio.livestream.log.Logger2;

class CameraErrorCallback implements Camera.ErrorCallback {
	final CameraStateManage controller;

	CameraErrorCallback(CameraStateManage controller) {
		this.controller=controller;
	}

	@Override
	public void onError(int error, Camera camera) {
		Logger2.log("setErrorCallback", "setErrorCallback  start");
		long start = System.currentTimeMillis();
		if (error == 100 && controller.filterDisplay != null) {
			// The callback stays disabled while recovery runs and is re-enabled before the two
			// tasks are queued.
			controller.disableErrorCallback();
			controller.recorder.reset();
			controller.filterDisplay.a(true);
			if (a_2.a() == null) {
				controller.filterDisplay.onResume();
			}
			controller.enableErrorCallback();
			controller.glView.queueEvent(new EncoderConfigTask(this));
			controller.glView.queueEvent(new PreviewStartTask(this));
			controller.recorder.restart(true, controller.supportsGlFilter() ? false : true);
			Logger2.log("setErrorCallback", "setErrorCallback  stop " + (System.currentTimeMillis() - start));
		}
	}

}
