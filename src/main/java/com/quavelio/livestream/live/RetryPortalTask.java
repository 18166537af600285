/*
 * Delayed task posted by scheduleRetry; when it runs on the session's handler it starts a new
 * background portal lookup with the same arguments.
 */
package com.quavelio.livestream.live;

class RetryPortalTask implements Runnable {
	final LiveSession session;
	private final int uid;
	private final String sessionId;
	private final String sessionNumber;

	RetryPortalTask(LiveSession session, int uid, String sessionId, String sessionNumber) {
		this.session = session;
		this.uid = uid;
		this.sessionId = sessionId;
		this.sessionNumber = sessionNumber;
	}

	@Override
	public void run() {
		session.requestPortal(uid, sessionId, sessionNumber);
	}
}
