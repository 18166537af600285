/*
 * Runnable that HttpPoster posts to the main looper when building, sending or reading the request
 * throws. Its run reports ERROR_CODE with the exception message.
 */
package com.quavelio.livestream.report;

class RequestExceptionNotifier implements Runnable {
	private final HttpPoster.Callback cb;
	private final Exception e;
	final HttpPoster poster;

	RequestExceptionNotifier(HttpPoster httpPoster, HttpPoster.Callback cb, Exception e) {
		this.poster = httpPoster;
		this.cb = cb;
		this.e = e;
	}

	public void run() {
		this.cb.onFail(HttpPoster.ERROR_CODE, "http request error:" + this.e.getMessage());
	}
}
