/*
 * Runnable that calls the no-argument b() on the controller's filterDisplay when run.
 */
package com.quavelio.livestream.liveplay.stateManage;

class PreviewStopTask implements Runnable {
	final CameraStateManage controller;

	PreviewStopTask(CameraStateManage controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.filterDisplay.b();
	}
}
