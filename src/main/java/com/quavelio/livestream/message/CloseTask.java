/*
 * Closes the current connection on MessageClient's worker thread; without a connection it does
 * nothing, and close errors are ignored.
 */
package com.quavelio.livestream.message;

import java.io.IOException;

class CloseTask implements Runnable {
	final MessageClient client;

	CloseTask(MessageClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		if (client.connection != null) {
			try {
				client.connection.close();
			} catch (IOException ex) {
				// ignore
			}
		}
	}
}
