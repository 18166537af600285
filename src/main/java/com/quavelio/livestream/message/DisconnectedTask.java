/*
 * Main-thread follow-up to onDisconnect: shows a debug toast, then tells the connection listener,
 * if one is set, that the link dropped.
 */
package com.quavelio.livestream.message;

import com.quavelio.livestream.utils.ToastHelper;

class DisconnectedTask implements Runnable {
	final MessageClient client;

	DisconnectedTask(MessageClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		ToastHelper.showDebugToast("断开连接");
		if (client.connectionListener != null) {
			client.connectionListener.onDisconnected();
		}
	}
}
