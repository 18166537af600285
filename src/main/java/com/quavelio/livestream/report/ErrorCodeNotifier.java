/*
 * Runnable that HttpPoster posts to the main looper when the response status is not 200. Its run
 * hands that status to onFail.
 */
package com.quavelio.livestream.report;

class ErrorCodeNotifier implements Runnable {
	private final HttpPoster.Callback cb;
	private final int res;
	final HttpPoster poster;

	ErrorCodeNotifier(HttpPoster httpPoster, HttpPoster.Callback cb, int res) {
		this.poster = httpPoster;
		this.cb = cb;
		this.res = res;
	}

	public void run() {
		this.cb.onFail(this.res, "http request error");
	}
}
