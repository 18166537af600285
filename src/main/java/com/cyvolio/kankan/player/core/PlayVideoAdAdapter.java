/*
 * Adapts an Advertisement to IVideoItem. Only movieId, partId and the first entry of items are
 * read, and every other query returns a fixed value, so a caller can treat the ad like any video.
 */
package com.cyvolio.kankan.player.core;

import com.alnolia.data.local.DownloadVideoInfo;
import com.alnolia.phone.data.advertisement.Advertisement;
import com.alnolia.phone.player.IVideoItem;

import java.util.Collections;
import java.util.Set;

/**
 * 把贴片广告当作一个视频项播放：播放地址为第一条广告的文件，时长为广告时长。广告不能下载、
 * 没有清晰度和分段。
 */
class PlayVideoAdAdapter implements IVideoItem {

	private final Advertisement mAdvertisement;

	PlayVideoAdAdapter(Advertisement advertisement) {
		mAdvertisement = advertisement;
	}

	public Advertisement getAdvertisement() {
		return mAdvertisement;
	}

	private Advertisement.Item firstItem() {
		// Null when items is null or empty; getPlayLength and getDefaultPlayUrl then return 0 and
		// null.
		return mAdvertisement.items != null && mAdvertisement.items.length > 0 ? mAdvertisement.items[0] : null;
	}

	@Override
	public int getVideoMovieId() {
		try {
			// movieId is a string; "123" gives 123, while "abc" or null makes parseInt throw, and
			// that gives 0.
			return Integer.parseInt(mAdvertisement.movieId);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Override
	public int getVideoPartId() {
		return mAdvertisement.partId;
	}

	@Override
	public int getVideoItemIndex() {
		return 0;
	}

	@Override
	public String getVideoName() {
		return "";
	}

	@Override
	public String getDisplayTitle() {
		return "";
	}

	@Override
	public String getShortIntro() {
		return null;
	}

	@Override
	public int getMovieType() {
		return -1;
	}

	@Override
	public int videoPlayMode() {
		return 0;
	}

	@Override
	public boolean isPlayAll() {
		return true;
	}

	@Override
	public boolean isFree() {
		return true;
	}

	@Override
	public boolean isAdvanceVideo() {
		return false;
	}

	@Override
	public int getFreePlayLength() {
		// Equal to the full ad length, so the whole ad counts as free.
		return getPlayLength();
	}

	@Override
	public int getPlayLength() {
		Advertisement.Item item = firstItem();
		return item == null ? 0 : item.adTime;
	}

	@Override
	public Set<Integer> getProfiles() {
		return Collections.emptySet();
	}

	@Override
	public int getProfile() {
		// Returns -1, which is not among the empty set from getProfiles.
		return -1;
	}

	@Override
	public void setProfile(int profile) {
		// an advertisement has a single file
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
	public String getPlayUrlByProfile(int profile) {
		// Every profile value maps to the same default URL.
		return getDefaultPlayUrl();
	}

	@Override
	public String getDefaultPlayUrl() {
		Advertisement.Item item = firstItem();
		return item == null ? null : item.fileUrl;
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
	public void moveToNextPart() {
	}

	@Override
	public void moveToPrePart() {
	}

	@Override
	public boolean isSupportDownload() {
		return false;
	}

	@Override
	public String getDownloadAbleUrl() {
		return null;
	}

	@Override
	public DownloadVideoInfo getDownloadVideoInfo() {
		return null;
	}
}
