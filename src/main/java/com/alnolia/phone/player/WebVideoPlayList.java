/*
 * Builds a playlist from the VideoInfoManager's episode list with one WebVideoPlayItem per
 * non-null episode, and tracks the current item by its position in that compacted list. Moving to
 * another item carries the current profile over and restarts at part 0, while the trial and
 * authority flags are read live from the manager.
 */
package com.alnolia.phone.player;

import com.alnolia.phone.data.EpisodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线播放列表：剧集列表中的每一集是一个 WebVideoPlayItem。
 */
public class WebVideoPlayList implements IVideoPlayList {

	private final VideoInfoManager mInfo;
	private final EpisodeList mEpisodeList;
	private final List<WebVideoPlayItem> mVideoPlayItems = new ArrayList<WebVideoPlayItem>();
	private int mCurrentVideoPlayItemIndex;
	private WebVideoPlayItem mCurrentVideoPlayItem;

	/**
	 * 没有剧集列表时列表为空，当前项为 null。
	 */
	public WebVideoPlayList(VideoInfoManager info) {
		mInfo = info;
		mEpisodeList = info.getEpisodeList();
		int episodeIndex = info.getEpisodeIndex();
		// Starts as the raw episode index and is remapped below when the loop reaches that
		// episode.
		int index = episodeIndex;
		if (mEpisodeList != null && mEpisodeList.episodes != null) {
			for (int i = 0; i < mEpisodeList.episodes.length; i++) {
				if (i == episodeIndex) {
					// Maps the episode index to a position among non-null episodes; a null entry
					// gives -1. Example: episodes [e0, null, e2] with episodeIndex 2 give items
					// [e0, e2] and index 1.
					index = mEpisodeList.episodes[i] != null ? mVideoPlayItems.size() : -1;
				}
				if (mEpisodeList.episodes[i] != null) {
					// Each item starts at part 0; only the current one is moved to the requested
					// part below.
					mVideoPlayItems.add(new WebVideoPlayItem(mEpisodeList, i, 0, info.getPosterUrl()));
				}
			}
		}
		// An index outside the list is kept as is, but the current item then stays null.
		mCurrentVideoPlayItemIndex = index;
		if (index >= 0 && index < mVideoPlayItems.size()) {
			mCurrentVideoPlayItem = mVideoPlayItems.get(index);
			// An out-of-range part index from the manager is ignored by moveToPartByIndex, leaving
			// part 0.
			mCurrentVideoPlayItem.moveToPartByIndex(info.getPartIndex());
		}
	}

	@Override
	public WebVideoPlayItem getPlayItemByIndex(int videoIndex) {
		if (videoIndex >= 0 && videoIndex < mVideoPlayItems.size()) {
			return mVideoPlayItems.get(videoIndex);
		}
		return null;
	}

	@Override
	public WebVideoPlayItem getCurrentPlayItem() {
		return mCurrentVideoPlayItem;
	}

	@Override
	public int getPlayItemSizes() {
		return mVideoPlayItems.size();
	}

	@Override
	public IVideoItem moveToNextPlayItem() {
		return hasNextVideo() ? moveToPlayItemByIndex(mCurrentVideoPlayItemIndex + 1) : null;
	}

	@Override
	public IVideoItem moveToPrevPlayItem() {
		return hasPrevVideo() ? moveToPlayItemByIndex(mCurrentVideoPlayItemIndex - 1) : null;
	}

	@Override
	public boolean hasNextVideo() {
		// With index -1 and at least one item this is true, so moving next lands on item 0.
		return mCurrentVideoPlayItemIndex < mVideoPlayItems.size() - 1;
	}

	@Override
	public boolean hasPrevVideo() {
		// Needs at least two items as well as a positive index.
		return mCurrentVideoPlayItemIndex > 0 && mVideoPlayItems.size() > 1;
	}

	@Override
	public int getCurrentPlayIndex() {
		return mCurrentVideoPlayItemIndex;
	}

	/**
	 * 新的一集沿用当前的清晰度，从第一个分段开始。
	 */
	@Override
	public IVideoItem moveToPlayItemByIndex(int index) {
		WebVideoPlayItem item = getPlayItemByIndex(index);
		if (item != null) {
			if (mCurrentVideoPlayItem != null) {
				// The profile is set before the part move: setProfile accepts it only if the
				// item's current part offers it, and moveToPartByIndex(0) then keeps it if part 0
				// offers it too, otherwise takes part 0's first profile.
				item.setProfile(mCurrentVideoPlayItem.getProfile());
			}
			item.moveToPartByIndex(0);
			mCurrentVideoPlayItemIndex = index;
			mCurrentVideoPlayItem = item;
		}
		return item;
	}

	@Override
	public boolean isAuthorityMovie() {
		return mInfo.isAuthorityMovie();
	}

	@Override
	public boolean isTry() {
		return mInfo.isTry();
	}

	@Override
	public boolean needLoadOfflineAd() {
		return false;
	}

	@Override
	public EpisodeList getEpisodeList() {
		return mEpisodeList;
	}
}
