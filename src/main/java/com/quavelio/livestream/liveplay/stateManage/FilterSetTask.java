/*
 * Runnable that holds one filter value and passes it to the controller's filterDisplay.a when run,
 * so the call can be queued.
 */
package com.quavelio.livestream.liveplay.stateManage;

import com.seu.magicfilter.display.a_2;

class FilterSetTask implements Runnable {
	final CameraStateManage controller;
	private final a_2.a_3 filter;

	FilterSetTask(CameraStateManage controller, a_2.a_3 filter) {
		this.controller = controller;
		this.filter = filter;
	}

	@Override
	public void run() {
		controller.filterDisplay.a(filter);
	}
}
