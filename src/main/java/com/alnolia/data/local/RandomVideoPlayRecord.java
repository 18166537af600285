/*
 * Row of random_video_play_records, holding the numeric id of a movie already played.
 */
package com.alnolia.data.local;

/**
 * 随机播放中已播过的影片。
 */
public class RandomVideoPlayRecord extends BaseInfo {

	@DbField(isNull = false, name = "movie_id", type = DbField.DataType.INTEGER)
	public int movieId;
}
