/*
 * Multi-role callbacks: the join result with its push URL, and the rejection of a user with the
 * current player list.
 */
package com.quavelio.livestream.live;

public interface MultiLiveListener extends BaseLiveListener {
	/**
	 * 加入结果
	 * 
	 * @param pushUrl
	 *            推流地址
	 */
	void onJoinResult(int res, String pushUrl);

	void onPlayerRejected(int uid, int multi, String reason, LiveSession.PlayInfo[] infos);

}
