package com.quavelio.livestream.report;

import org.json.JSONObject;

/**
 * Converts the JSON to a string only when run, so the post carries the object's state at that
 * moment.
 */
class PostJsonTask implements Runnable {
	private final JSONObject json;

	PostJsonTask(JSONObject json) {
		this.json = json;
	}

	public void run() {
		ReportManager.postJson(this.json.toString());
	}
}
