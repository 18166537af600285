/*
 * Serializable episode list whose episodes array grows on demand like Episode.parts; lookups
 * return null when out of range.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * 一部影片的剧集列表。
 */
public class EpisodeList implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 影片 id */
	public int id;
	public int type;
	public int productId;
	public String title;
	public String label;
	public int displayType2;
	public float score;
	/** 可以下载 */
	public boolean downloadable;
	/** 云播放的文件标识 */
	public String gcid;
	public String cid;
	public Episode[] episodes;

	public EpisodeList() {
		episodes = new Episode[0];
	}

	public EpisodeList(int episodeCount) {
		episodes = new Episode[episodeCount];
	}

	/**
	 * 放到 index 位置，数组不够长时加长。
	 */
	public void addEpisode(Episode episode, int index) {
		// Placing at episodes.length grows the array by one, while placing further ahead leaves
		// null gaps. For example, length 0 and index 2 give [null, null, episode].
		if (episodes == null || index >= episodes.length) {
			Episode[] grown = new Episode[index + 1];
			if (episodes != null) {
				System.arraycopy(episodes, 0, grown, 0, episodes.length);
			}
			episodes = grown;
		}
		episodes[index] = episode;
	}

	/**
	 * 越界时为 null。
	 */
	public Episode getEpisodeByIndex(int index) {
		// Negative, too-large and null-array cases all return null rather than throw.
		if (episodes == null || index < 0 || index >= episodes.length) {
			return null;
		}
		return episodes[index];
	}
}
