/*
 * Writes one framed message on MessageClient's worker thread. With no connection yet the message
 * is dropped after it is logged, and write errors are only printed.
 */
package com.quavelio.livestream.message;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.channels.ClosedChannelException;

import com.quavelio.livestream.log.Logger2;

class SendTask implements Runnable {
	final MessageClient client;
	private final String message;

	SendTask(MessageClient client, String message) {
		this.client = client;
		this.message = message;
	}

	@Override
	public void run() {
		Logger2.log("MessageClient", "send message------" + message);
		if (client.connection != null) {
			try {
				// length prefix, then the UTF-8 payload
				client.connection.write(message.getBytes("UTF-8").length);
				client.connection.write(message, "UTF-8");
				client.connection.flush();
			} catch (BufferOverflowException ex) {
				ex.printStackTrace();
			} catch (ClosedChannelException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
