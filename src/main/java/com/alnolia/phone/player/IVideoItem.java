/*
 * Describes one playable video for the player: its ids and titles, free-play limits, a set of
 * quality profiles with one selected, the play address for each profile, stepping between parts,
 * and what a download needs. Implementers keep the current part and the selected profile as state,
 * so the address a caller gets depends on earlier setProfile and part-move calls.
 */
package com.alnolia.phone.player;

import com.alnolia.data.local.DownloadVideoInfo;

import java.util.Set;

/**
 * 播放列表中的一个视频：标题、清晰度与各清晰度的地址、分段、试看与下载信息。
 */
public interface IVideoItem {

	int getVideoMovieId();

	int getVideoPartId();

	int getVideoItemIndex();

	String getVideoName();

	String getDisplayTitle();

	String getShortIntro();

	int getMovieType();

	/** 播放方式 */
	int videoPlayMode();

	/** 全部可看（非试看） */
	boolean isPlayAll();

	boolean isFree();

	/** 抢先版 */
	boolean isAdvanceVideo();

	/** 试看时长（秒） */
	int getFreePlayLength();

	/** 总时长（秒） */
	int getPlayLength();

	Set<Integer> getProfiles();

	int getProfile();

	void setProfile(int profile);

	boolean isSupportProfile(int profile);

	boolean isSupportMultiProfile();

	String getPlayUrlByProfile(int profile);

	String getDefaultPlayUrl();

	boolean hasNextPart();

	boolean hasPrePart();

	void moveToNextPart();

	void moveToPrePart();

	boolean isSupportDownload();

	String getDownloadAbleUrl();

	DownloadVideoInfo getDownloadVideoInfo();
}
