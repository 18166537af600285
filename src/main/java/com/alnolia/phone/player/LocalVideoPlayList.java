/*
 * Builds a playlist from parallel title and URL arrays and optional per-entry part-id and type
 * lists carried in the start Intent, wrapping each entry in its own Intent-backed item. A current
 * index and current item are kept together. The next and previous moves check bounds through
 * hasNextVideo and hasPrevVideo, then go through moveToPlayItemByIndex, which moves both fields
 * and carries the playback profile across.
 */
package com.alnolia.phone.player;

import android.content.Intent;

import com.alnolia.phone.data.EpisodeList;
import com.alnolia.phone.network.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoPlayList implements IVideoPlayList {
	private List<LocalVideoPlayItem> mVideoPlayItems = new ArrayList<LocalVideoPlayItem>();
	private int mCurrentVideoPlayItemIndex;
	private int mTotalVideoPlayItemSize;
	private LocalVideoPlayItem mCurrentVideoPlayItem;
	private boolean mHasPartIdInfo = false;

	public LocalVideoPlayList(Intent startIntent) {
		String[] titles = startIntent.getStringArrayExtra("TITLE");
		String[] srcs = startIntent.getStringArrayExtra("URL");
		int index = startIntent.getIntExtra("index", 0);
		int movieId = startIntent.getIntExtra("MOVIE_ID", 0);
		List<Integer> partIds = startIntent
				.getIntegerArrayListExtra("movie_part_id");
		List<Integer> movieTypes = startIntent
				.getIntegerArrayListExtra("movie_type");
		if (partIds != null && partIds.size() > 0) {
			mHasPartIdInfo = true;
		}
		// The titles and URL arrays must both be present, and the URL array must be at least as
		// long as the titles array. The integer lists may be shorter: later items simply lack
		// those extras.
		for (int i = 0; i < titles.length; i++) {
			Intent intent = new Intent();
			intent.putExtra("TITLE", titles[i]);
			intent.putExtra("URL", srcs[i]);
			intent.putExtra("MOVIE_ID", movieId);
			if (partIds != null && partIds.size() > i) {
				intent.putExtra("movie_part_id", partIds.get(i));
			}
			if (movieTypes != null && movieTypes.size() > i) {
				intent.putExtra("movie_type", movieTypes.get(i));
			}
			LocalVideoPlayItem playItem = new LocalVideoPlayItem(intent);
			// The index is written straight into the item so each item knows its own position in
			// the list.
			playItem.mVideoPlayItemIndex = i;
			mVideoPlayItems.add(playItem);
		}
		mTotalVideoPlayItemSize = mVideoPlayItems.size();
		// An out-of-range start index leaves the current item null while the index is still
		// stored. For example, index 5 with 3 titles keeps index 5.
		if (mTotalVideoPlayItemSize > 0 && index < mTotalVideoPlayItemSize) {
			mCurrentVideoPlayItem = mVideoPlayItems.get(index);
		}
		mCurrentVideoPlayItemIndex = index;
	}

	@Override
	public int getCurrentPlayIndex() {
		return mCurrentVideoPlayItemIndex;
	}

	@Override
	public LocalVideoPlayItem getCurrentPlayItem() {
		return mCurrentVideoPlayItem;
	}

	@Override
	public EpisodeList getEpisodeList() {
		// Returns a fresh placeholder each call, unrelated to the items held here.
		EpisodeList episodeList = new EpisodeList();
		episodeList.type = -1;
		episodeList.displayType2 = 0;
		episodeList.label = "";
		return episodeList;
	}

	@Override
	public IVideoItem getPlayItemByIndex(int i) {
		if (i >= 0 && i < mTotalVideoPlayItemSize) {
			return mVideoPlayItems.get(i);
		} else {
			return null;
		}
	}

	@Override
	public int getPlayItemSizes() {
		return mTotalVideoPlayItemSize;
	}

	@Override
	public boolean hasNextVideo() {
		// This needs at least two items. With 3 items, index 1 gives true and index 2 gives false.
		if (mTotalVideoPlayItemSize > 1) {
			if (mCurrentVideoPlayItemIndex < mTotalVideoPlayItemSize - 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasPrevVideo() {
		if (mTotalVideoPlayItemSize > 1) {
			if (mCurrentVideoPlayItemIndex > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isAuthorityMovie() {
		return false;
	}

	@Override
	public boolean isTry() {
		return false;
	}

	@Override
	public IVideoItem moveToNextPlayItem() {
		IVideoItem result = null;
		if (hasNextVideo()) {
			result = moveToPlayItemByIndex(mCurrentVideoPlayItemIndex + 1);
		}
		return result;
	}

	@Override
	public IVideoItem moveToPlayItemByIndex(int index) {
		LocalVideoPlayItem result = null;
		if (index >= 0 && index < mTotalVideoPlayItemSize) {
			// carry the current item's profile over to the new item
			int profile = mCurrentVideoPlayItem.getProfile();
			// Index and item change together so both getters stay consistent. An out-of-range
			// index returns null and changes nothing.
			mCurrentVideoPlayItemIndex = index;
			mCurrentVideoPlayItem = (LocalVideoPlayItem) getPlayItemByIndex(index);
			mCurrentVideoPlayItem.setProfile(profile);
			result = mCurrentVideoPlayItem;
		}
		return result;
	}

	@Override
	public IVideoItem moveToPrevPlayItem() {
		IVideoItem result = null;
		if (hasPrevVideo()) {
			result = moveToPlayItemByIndex(mCurrentVideoPlayItemIndex - 1);
		}
		return result;
	}

	@Override
	public boolean needLoadOfflineAd() {
		// The flag can only be lowered. Once the network is seen as available, every later call
		// returns false, even if the network drops again.
		if (mHasPartIdInfo) {
			mHasPartIdInfo = !NetworkHelper.getInstance().isNetworkAvailable();
		}
		return mHasPartIdInfo;
	}

}
