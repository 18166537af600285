/*
 * Runs on LiveSession's handler: it queues the socket connect, then registers the session for
 * messages and connection events.
 */
package com.quavelio.livestream.live;

class MessageClientStarter implements Runnable {
	final LiveSession session;

	MessageClientStarter(LiveSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		session.messageClient.connect();
		session.messageClient.setMessageListener(session);
		session.messageClient.setConnectionListener(session);
	}
}
