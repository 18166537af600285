/*
 * Main-thread delivery of one decoded message: shows it as a debug toast, then hands it to the
 * message listener if one is set.
 */
package com.quavelio.livestream.message;

import com.quavelio.livestream.utils.ToastHelper;

class ReceiveTask implements Runnable {
	final MessageClient client;
	private final String message;

	ReceiveTask(MessageClient client, String message) {
		this.client = client;
		this.message = message;
	}

	@Override
	public void run() {
		ToastHelper.showDebugToast(message);
		if (client.messageListener != null) {
			client.messageListener.onMessage(message);
		}
	}
}
