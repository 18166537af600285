/*
 * Runnable, queued during camera error recovery, that gives filterDisplay a new EncoderConfig with
 * a fixed 368x640 size and the controller's current frame rate and bitrate.
 */
package com.quavelio.livestream.liveplay.stateManage;

import me.relex.camerafilter.video.EncoderConfig;

class EncoderConfigTask implements Runnable {
	final CameraErrorCallback owner;

	EncoderConfigTask(CameraErrorCallback owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		owner.controller.filterDisplay.a(new EncoderConfig(null, 368, 640, owner.controller.quality.frameRate, owner.controller.quality.bitrate));
	}
}
