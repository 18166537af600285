/*
 * Shows a debug toast for a status reply. The number shown is messageIndex minus one, so 0x06
 * gives 5, and the text reports success only for resultCode 0.
 */
package com.quavelio.livestream.live;

import com.quavelio.livestream.utils.ToastHelper;

class SendResultTask implements Runnable {

	final LiveSession session;
	private final int resultCode;
	private final int messageIndex;

	SendResultTask(LiveSession session, int idx, int status) {
		this.session = session;
		this.messageIndex = idx;
		this.resultCode = status;
	}

	@Override
	public void run() {
		ToastHelper.showDebugToast("消息" + (this.messageIndex - 1) + "发送" + (resultCode == 0?"成功" : "失败"));
	}
}
