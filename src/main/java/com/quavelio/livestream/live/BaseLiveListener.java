/*
 * Callbacks LiveSession delivers to both kinds of listener; onStatusChanged gets a reply's status
 * field and its bs code.
 */
package com.quavelio.livestream.live;

interface BaseLiveListener {

	void onStatusChanged(int status, int type);

	/**
	 * 连接成功
	 */
	void onConnected();

	/**
	 * 掉线
	 */
	void onConnectionLost();

	void onMultiJoined(int juid, int multi, LiveSession.PlayInfo[] infos);
}
