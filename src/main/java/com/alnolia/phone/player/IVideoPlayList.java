/*
 * Contract for a playlist of IVideoItem entries with a current-position cursor moved by next,
 * previous or direct index, plus flags for authority-level video, trial playback and offline ads.
 */
package com.alnolia.phone.player;

import com.alnolia.phone.data.EpisodeList;

public interface IVideoPlayList {

	IVideoItem getPlayItemByIndex(int videoIndex);

	IVideoItem getCurrentPlayItem();

	int getPlayItemSizes();

	IVideoItem moveToNextPlayItem();

	IVideoItem moveToPrevPlayItem();

	boolean hasNextVideo();

	boolean hasPrevVideo();

	int getCurrentPlayIndex();

	IVideoItem moveToPlayItemByIndex(int index);

	/**
	 * 是否是授权级别的视频
	 */
	boolean isAuthorityMovie();

	/**
	 * 是否是试看
	 */
	boolean isTry();

	/**
	 * 是否需要加载离线广告
	 */
	boolean needLoadOfflineAd();

	/**
	 * 得到剧集列表
	 */
	public EpisodeList getEpisodeList();

}
