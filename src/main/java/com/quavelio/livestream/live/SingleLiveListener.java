/*
 * Single-role callbacks: player info updates, and a player leaving with the remaining players.
 */
package com.quavelio.livestream.live;

public interface SingleLiveListener extends BaseLiveListener {

	void onPlayerInfo(String nickname, String headUrl, int mode, String vid, int uid);

	void onPlayerLeft(int uid, int multi, LiveSession.PlayInfo[] playInfos);

}
