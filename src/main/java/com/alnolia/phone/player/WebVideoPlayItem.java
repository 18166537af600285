/*
 * Represents one episode of an online episode list as a playable item. It keeps a current part
 * index and a selected profile; the profile set and play addresses come from the current part, so
 * each part move re-checks the profile and falls back to the new part's first one. Titles,
 * free-play data and lengths come from the episode, movie-level data from the episode list, and
 * the downloaded state is looked up in the local database by part id.
 */
package com.alnolia.phone.player;

import com.alnolia.data.local.DownloadVideoInfo;
import com.alnolia.data.local.BaseDao;
import com.alnolia.phone.data.Episode;
import com.alnolia.phone.data.EpisodeList;
import com.alnolia.phone.util.SDCardPathUtil;

import java.util.Iterator;
import java.util.Set;

/**
 * 在线播放的一集：当前分段与清晰度，各清晰度的地址取自剧集列表。
 */
public class WebVideoPlayItem implements IVideoItem {

	private final EpisodeList mEpisodeList;
	private final Episode mEpisode;
	private final int mIndex;
	private final String mPosterUrl;
	private int mCurrentPartIndex;
	/**
	 * -1 means no profile is selected; the constructor's part move replaces it with the starting
	 * part's first profile, and an out-of-range starting index leaves it at -1 with the part index
	 * at 0.
	 */
	private int mProfile = -1;

	public WebVideoPlayItem(EpisodeList episodeList, int index, int partIndex, String posterUrl) {
		mEpisodeList = episodeList;
		mIndex = index;
		// The getters below treat a null episode as having no parts, titles or lengths.
		mEpisode = episodeList.getEpisodeByIndex(index);
		mPosterUrl = posterUrl;
		// Runs last because it reads mEpisode and relies on mProfile still being -1, which is
		// never in a profile set, so the first profile of the part gets picked.
		moveToPartByIndex(partIndex);
	}

	public Episode getEpisode() {
		return mEpisode;
	}

	/** 在剧集中的位置 */
	public int getIndex() {
		return mIndex;
	}

	public int getMovieId() {
		return mEpisodeList.id;
	}

	public int getProductId() {
		return mEpisodeList.productId;
	}

	public String getPosterUrl() {
		return mPosterUrl;
	}

	public int getCurrentPartIndex() {
		return mCurrentPartIndex;
	}

	public Episode.Part getCurrentPart() {
		return mEpisode == null ? null : mEpisode.getPartByIndex(mCurrentPartIndex);
	}

	/**
	 * 越界的序号被忽略。当前清晰度在新分段中没有时，换成新分段的第一个清晰度。
	 */
	public void moveToPartByIndex(int partIndex) {
		if (mEpisode == null || partIndex < 0 || partIndex >= mEpisode.parts.length) {
			return;
		}
		mCurrentPartIndex = partIndex;
		// Profiles are read after the index changes so they belong to the new part. Example: with
		// profile 3 selected and a new part offering only 1 and 2, the profile becomes whichever
		// of those the set's iterator yields first; a part with no profiles gives -1.
		Set<Integer> profiles = getProfiles();
		if (!profiles.contains(mProfile)) {
			Iterator<Integer> it = profiles.iterator();
			mProfile = it.hasNext() ? it.next() : -1;
		}
	}

	/** 本集的标题 */
	public String getVideoSubName() {
		return mEpisode == null ? null : mEpisode.title;
	}

	/**
	 * 这一集已经下载过。
	 */
	public boolean isDownloaded() {
		Episode.Part part = getCurrentPart();
		if (part == null) {
			return false;
		}
		// The current part's id, as text, is matched against the partId field of stored
		// DownloadVideoInfo records; a non-null result means downloaded. Each call queries again.
		DownloadVideoInfo info = new BaseDao<DownloadVideoInfo>(DownloadVideoInfo.class).findBy("partId",
				String.valueOf(part.id));
		return info != null;
	}

	@Override
	public int getVideoMovieId() {
		return mEpisodeList.id;
	}

	@Override
	public int getVideoPartId() {
		Episode.Part part = getCurrentPart();
		// 0 stands for no current part.
		return part == null ? 0 : part.id;
	}

	@Override
	public int getVideoItemIndex() {
		return mIndex;
	}

	@Override
	public String getVideoName() {
		return mEpisodeList.title;
	}

	/**
	 * 影片名加本集标题；两者相同或本集没有标题时只有影片名。
	 */
	@Override
	public String getDisplayTitle() {
		// A null movie title is treated as empty so the checks below never compare against null.
		String name = mEpisodeList.title == null ? "" : mEpisodeList.title;
		String sub = getVideoSubName();
		if (sub == null || sub.length() == 0 || sub.equals(name)) {
			return name;
		}
		// Example: movie "A" with episode title "Ep 2" gives "A Ep 2"; an empty movie title gives
		// just "Ep 2".
		return name.length() == 0 ? sub : name + " " + sub;
	}

	@Override
	public String getShortIntro() {
		return mEpisode == null ? null : mEpisode.label;
	}

	@Override
	public int getMovieType() {
		return mEpisodeList.type;
	}

	@Override
	public int videoPlayMode() {
		return 0;
	}

	@Override
	public boolean isPlayAll() {
		return mEpisode != null && mEpisode.isPlayAll;
	}

	@Override
	public boolean isFree() {
		return mEpisode != null && mEpisode.isEpisodeFree;
	}

	@Override
	public boolean isAdvanceVideo() {
		// advance is text; only a case-insensitive "true" marks the episode as an advance version.
		return mEpisode != null && mEpisode.advance != null && mEpisode.advance.equalsIgnoreCase("true");
	}

	@Override
	public int getFreePlayLength() {
		return mEpisode == null ? 0 : mEpisode.freePlayLength;
	}

	@Override
	public int getPlayLength() {
		return mEpisode == null ? 0 : mEpisode.playLength;
	}

	@Override
	public Set<Integer> getProfiles() {
		Episode.Part part = getCurrentPart();
		// With no current part an empty set comes back, so contains gives false and size gives 0
		// instead of failing.
		return part == null ? new java.util.LinkedHashSet<Integer>() : part.getProfiles();
	}

	@Override
	public int getProfile() {
		return mProfile;
	}

	/**
	 * 当前分段没有的清晰度被忽略。
	 */
	@Override
	public void setProfile(int profile) {
		if (isSupportProfile(profile)) {
			mProfile = profile;
		}
	}

	@Override
	public boolean isSupportProfile(int profile) {
		return getProfiles().contains(profile);
	}

	@Override
	public boolean isSupportMultiProfile() {
		// At least two profiles in the current part are needed before switching makes sense.
		return getProfiles().size() > 1;
	}

	@Override
	public String getPlayUrlByProfile(int profile) {
		Episode.Part part = getCurrentPart();
		if (part == null) {
			return null;
		}
		// A part with no address for the profile yields null rather than an empty string.
		Episode.Part.URL url = part.getURLByProfile(profile);
		return url == null ? null : url.url;
	}

	@Override
	public String getDefaultPlayUrl() {
		// Uses the selected profile, so the result changes after setProfile or a part move.
		return getPlayUrlByProfile(mProfile);
	}

	@Override
	public boolean hasNextPart() {
		// The last valid part index is parts.length - 1; a null episode has no next part.
		return mEpisode != null && mCurrentPartIndex < mEpisode.parts.length - 1;
	}

	@Override
	public boolean hasPrePart() {
		return mCurrentPartIndex > 0;
	}

	@Override
	public void moveToNextPart() {
		if (hasNextPart()) {
			// Goes through moveToPartByIndex so the selected profile is re-checked against the
			// next part.
			moveToPartByIndex(mCurrentPartIndex + 1);
		}
	}

	@Override
	public void moveToPrePart() {
		if (hasPrePart()) {
			// Same re-check of the profile as when moving forward.
			moveToPartByIndex(mCurrentPartIndex - 1);
		}
	}

	/**
	 * 剧集允许下载且不是抢先版时可以下载。
	 */
	@Override
	public boolean isSupportDownload() {
		return mEpisodeList.downloadable && !isAdvanceVideo();
	}

	@Override
	public String getDownloadAbleUrl() {
		// Null whenever download is not allowed, otherwise the address of the selected profile.
		return isSupportDownload() ? getDefaultPlayUrl() : null;
	}

	@Override
	public DownloadVideoInfo getDownloadVideoInfo() {
		Episode.Part part = getCurrentPart();
		if (part == null) {
			return null;
		}
		// Combines ids, titles and the screenshot from the current part, the episode and the list,
		// the episode and part counts, and whether SDCardPathUtil reports the download path on the
		// SD card.
		return new DownloadVideoInfo(part.id, mEpisodeList.id, part.screen_shot, mEpisodeList.title, mEpisodeList.type,
				mEpisodeList.displayType2, mEpisodeList.productId, mEpisode.index, part.index, mEpisode.title,
				mEpisodeList.episodes.length, mEpisode.parts.length, mEpisodeList.score,
				SDCardPathUtil.isDownloadPathOnSdCard(), mEpisodeList.label);
	}
}
