/*
 * Main-thread follow-up to onConnect: shows a debug toast, then reports SUCCESS to the connection
 * listener if one is registered.
 */
package com.quavelio.livestream.message;

import com.quavelio.livestream.utils.ToastHelper;

class ConnectedTask implements Runnable {
	final MessageClient client;

	ConnectedTask(MessageClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		ToastHelper.showDebugToast("连接成功");
		if (client.connectionListener != null) {
			client.connectionListener.onConnectResult(ConnectResult.SUCCESS);
		}
	}
}
