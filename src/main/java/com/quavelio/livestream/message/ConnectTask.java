/*
 * Opens the socket to ServerAddress on the worker thread and makes the client the handler for
 * connect, data and disconnect events. An IOException reports FAILURE directly on this worker
 * thread.
 */
package com.quavelio.livestream.message;

import java.io.IOException;

import org.xsocket.connection.NonBlockingConnection;

class ConnectTask implements Runnable {
	final MessageClient client;

	ConnectTask(MessageClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		try {
			client.connection = new NonBlockingConnection(ServerAddress.host, ServerAddress.port,
					client);
		} catch (IOException ex) {

			if (client.connectionListener != null) {
				client.connectionListener.onConnectResult(ConnectResult.FAILURE);
			}
		}
	}
}
