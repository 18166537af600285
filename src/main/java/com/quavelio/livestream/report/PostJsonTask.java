/*
 * Carries one queued report and its row id to ReportManager.postJson when the background executor
 * runs it.
 */
package com.quavelio.livestream.report;

import org.json.JSONObject;

class PostJsonTask implements Runnable {
	private final JSONObject json;
	private final long rowId;

	PostJsonTask(JSONObject json, long rowId) {
		this.json = json;
		this.rowId = rowId;
	}

	public void run() {
		ReportManager.postJson(this.json.toString(), this.rowId);
	}
}
