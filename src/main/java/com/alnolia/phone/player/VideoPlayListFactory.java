/*
 * Picks the playlist from the PLAY_MODE extra: 0 gives the web list backed by the shared manager,
 * 1 gives the local list. A null intent or any other mode returns null.
 */
package com.alnolia.phone.player;

import android.content.Intent;

public class VideoPlayListFactory {
	public static IVideoPlayList createPlayList(Intent startIntent) {
		IVideoPlayList result = null;
		if (startIntent != null) {
			int playMode = startIntent.getIntExtra("PLAY_MODE", -1);
			switch (playMode) {
			case 0:
				result = new WebVideoPlayList(VideoInfoManager.getInstance());
				break;
			case 1:
				result = new LocalVideoPlayList(startIntent);
				break;
			default:
				break;
			}
		}
		return result;
	}
}
