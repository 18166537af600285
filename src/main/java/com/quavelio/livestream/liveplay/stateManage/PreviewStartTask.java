/*
 * Runnable, queued during camera error recovery, that calls b(true) on the controller's
 * filterDisplay.
 */
package com.quavelio.livestream.liveplay.stateManage;

class PreviewStartTask implements Runnable {
	final CameraErrorCallback owner;

	PreviewStartTask(CameraErrorCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.controller.filterDisplay.b(true);
	}
}
