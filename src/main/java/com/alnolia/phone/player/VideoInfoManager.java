/*
 * Process-wide holder through which a detail screen hands the player the episode list, the
 * starting episode and part, the poster, the trial flag and the authority flag. WebVideoPlayList
 * reads the list, indexes and poster once in its constructor, so these must be set before the list
 * is built; the trial and authority flags are read live on each call.
 */
package com.alnolia.phone.player;

import com.alnolia.phone.data.EpisodeList;

/**
 * 在线播放的影片信息：详情页把剧集列表和起播的集、分段放在这里，播放器用它建立 WebVideoPlayList。
 */
public class VideoInfoManager {

	private static VideoInfoManager sInstance;

	private EpisodeList mEpisodeList;
	private int mEpisodeIndex;
	private int mPartIndex;
	private String mPosterUrl;
	private boolean mTry;
	private boolean mAuthorityMovie;

	/**
	 * Creates the single instance on first use; the class lock keeps two threads from each
	 * creating one.
	 */
	public static synchronized VideoInfoManager getInstance() {
		if (sInstance == null) {
			sInstance = new VideoInfoManager();
		}
		return sInstance;
	}

	public EpisodeList getEpisodeList() {
		return mEpisodeList;
	}

	public void setEpisodeList(EpisodeList episodeList) {
		mEpisodeList = episodeList;
	}

	public int getEpisodeIndex() {
		return mEpisodeIndex;
	}

	public void setEpisodeIndex(int episodeIndex) {
		mEpisodeIndex = episodeIndex;
	}

	public int getPartIndex() {
		return mPartIndex;
	}

	public void setPartIndex(int partIndex) {
		mPartIndex = partIndex;
	}

	public String getPosterUrl() {
		return mPosterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		mPosterUrl = posterUrl;
	}

	/** 试看 */
	public boolean isTry() {
		return mTry;
	}

	public void setTry(boolean isTry) {
		mTry = isTry;
	}

	/** 授权影片 */
	public boolean isAuthorityMovie() {
		return mAuthorityMovie;
	}

	public void setAuthorityMovie(boolean authorityMovie) {
		mAuthorityMovie = authorityMovie;
	}
}
