/*
 * Row of random_videos, keyed by its required play_url text.
 */
package com.alnolia.data.local;

/**
 * 随机播放的视频，按播放地址区分。
 */
public class RandomVideo extends BaseInfo {

	@DbField(isNull = false, name = "play_url", type = DbField.DataType.TEXT)
	public String playUrl;
}
