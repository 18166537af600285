package com.quavelio.livestream.report;

import com.quavelio.livestream.env.AppEnvironment;
import com.quavelio.livestream.log.Logger2;

class ReportCallback implements HttpPoster.Callback {
	private final long rowId;

	ReportCallback(long rowId) {
		this.rowId = rowId;
	}

	/**
	 * Runs on the posting thread after a 200 response. Clearing only here, and only the rows the
	 * upload carried, means failed uploads and events stored meanwhile wait for the next
	 * reportDeviceInfo call.
	 */
	public void onSuccess() {
		Logger2.log("doPost", "doPost----------onSuccess");
		
		EventStore eventStore = EventStore.getInstance(AppEnvironment.getContext());
		eventStore.open();
		eventStore.clearEvents(rowId);
		eventStore.close();
	}

	public void onFail(int errorCode, String errorMsg) {
		Logger2.log("doPost", "doPost----------onFail:" + errorMsg);
	}
}
