/*
 * Wraps one local video, described by the extras of the Intent that started playback, as an
 * IVideoItem with a single part and a single source. The constructor reads title, URL, size, movie
 * id, part id and movie type once. Every other method returns a fixed answer, so profile
 * switching, part navigation, download and free-length queries do nothing or report none.
 */
package com.alnolia.phone.player;

import android.content.Intent;

import com.alnolia.data.local.DownloadVideoInfo;

import java.util.Set;

/**
 * 播放离线
 */
public class LocalVideoPlayItem implements IVideoItem {

	/**
	 * With a null Intent every field keeps its Java default, with null strings and zero numbers,
	 * including mMovieType at 0 rather than -1. With an Intent, missing extras fall back to 0,
	 * except movie_type, which falls back to -1.
	 */
	public LocalVideoPlayItem(Intent intent) {
		if (intent != null) {
			mTitle = intent.getStringExtra("TITLE");
			mUrl = intent.getStringExtra("URL");
			mSize = intent.getLongExtra("file_size", 0);
			mMovieId = intent.getIntExtra("MOVIE_ID", 0);
			mPartId = intent.getIntExtra("movie_part_id", 0);
			mMovieType = intent.getIntExtra("movie_type", -1);
		}
	}

	private String mTitle;
	private String mUrl;
	private long mSize;
	public int mMovieId;
	public int mPartId;
	/**
	 * Stays 0 unless a caller sets this public field; getVideoItemIndex reports it.
	 */
	public int mVideoPlayItemIndex = 0;
	public int mMovieType;

	public long getmSize() {
		return mSize;
	}

	public void setmSize(long mSize) {
		this.mSize = mSize;
	}

	@Override
	public int getVideoPartId() {
		return mPartId;
	}

	@Override
	public Set<Integer> getProfiles() {
		return null;
	}

	@Override
	public int getProfile() {
		return 0;
	}

	@Override
	public void setProfile(int profile) {

	}

	@Override
	public String getPlayUrlByProfile(int profile) {
		return mUrl;
	}

	@Override
	public boolean isSupportProfile(int profile) {
		return false;
	}

	@Override
	public boolean isSupportMultiProfile() {
		return false;
	}

	@Override
	public boolean isPlayAll() {
		return true;
	}

	@Override
	public void moveToNextPart() {

	}

	@Override
	public void moveToPrePart() {
	}

	@Override
	public int getFreePlayLength() {
		return 0;
	}

	@Override
	public DownloadVideoInfo getDownloadVideoInfo() {
		return null;
	}

	@Override
	public String getDisplayTitle() {
		return mTitle;
	}

	@Override
	public int videoPlayMode() {
		return 1;
	}

	@Override
	public String getDefaultPlayUrl() {
		return mUrl;
	}

	@Override
	public String getDownloadAbleUrl() {
		return null;
	}

	@Override
	public int getMovieType() {
		return mMovieType;
	}

	@Override
	public int getPlayLength() {
		return 0;
	}

	@Override
	public boolean hasNextPart() {
		return false;
	}

	@Override
	public boolean hasPrePart() {
		return false;
	}

	@Override
	public int getVideoMovieId() {
		return mMovieId;
	}

	@Override
	public String getVideoName() {
		return mTitle;
	}

	@Override
	public boolean isAdvanceVideo() {
		return false;
	}

	@Override
	public int getVideoItemIndex() {
		return mVideoPlayItemIndex;
	}

	@Override
	public boolean isFree() {
		return true;
	}

	@Override
	public boolean isSupportDownload() {
		return false;
	}

	@Override
	public String getShortIntro() {
		return null;
	}

}
