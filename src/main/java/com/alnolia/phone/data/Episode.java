/*
 * Serializable episode record. Its parts array, and each part's urls array, grow on demand when an
 * item is placed past the end. Lookups by position return null when out of range, and lookups by
 * profile scan the urls in order.
 */
package com.alnolia.phone.data;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 剧集中的一集：标题、时长与试看时长，以及按分段存放的各清晰度播放地址。
 */
public class Episode implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 在剧集中的序号 */
	public int index;
	public String title;
	public String label;
	/** 抢先版时为 "true" */
	public String advance;
	/** 时长（秒） */
	public int playLength;
	/** 试看时长（秒） */
	public int freePlayLength;
	/** 可以完整观看 */
	public boolean isPlayAll;
	/** 本集免费 */
	public boolean isEpisodeFree;
	/** 文件大小（字节） */
	public long fileSize;
	/** 播放次数 */
	public String playtimes;
	/** 截图 */
	public String img;
	/** 时长文本 */
	public String movie_length;
	public Part[] parts;

	public Episode() {
		// Starts as an empty array rather than null.
		parts = new Part[0];
	}

	public Episode(int partCount) {
		// Fixed slots, all null until addPart fills them.
		parts = new Part[partCount];
	}

	/**
	 * 放到 index 位置，数组不够长时加长。
	 */
	public void addPart(Part part, int index) {
		// Grows to exactly index + 1, copying old entries and leaving gaps null. For example,
		// length 2 and index 4 give length 5 with slots 2 and 3 null. A negative index is not
		// checked and fails with an exception.
		if (parts == null || index >= parts.length) {
			Part[] grown = new Part[index + 1];
			if (parts != null) {
				System.arraycopy(parts, 0, grown, 0, parts.length);
			}
			parts = grown;
		}
		parts[index] = part;
	}

	/**
	 * 越界时为 null。
	 */
	public Part getPartByIndex(int index) {
		if (parts == null || index < 0 || index >= parts.length) {
			return null;
		}
		return parts[index];
	}

	/**
	 * 一集中的一个分段，有若干清晰度的地址。
	 */
	public static class Part implements Serializable {
		private static final long serialVersionUID = 1L;

		public int id;
		public int index;
		/** 截图 */
		public String screen_shot;
		public URL[] urls;

		public Part() {
			urls = new URL[0];
		}

		public Part(int urlCount) {
			urls = new URL[urlCount];
		}

		/**
		 * 放到 index 位置，数组不够长时加长。
		 */
		public void addURL(URL url, int index) {
			// Same growth rule as Episode.addPart: gaps stay null.
			if (urls == null || index >= urls.length) {
				URL[] grown = new URL[index + 1];
				if (urls != null) {
					System.arraycopy(urls, 0, grown, 0, urls.length);
				}
				urls = grown;
			}
			urls[index] = url;
		}

		/**
		 * 该清晰度的地址，没有时为 null。
		 */
		public URL getURLByProfile(int profile) {
			if (urls == null) {
				return null;
			}
			// Returns the first match in array order and skips null slots, so a later duplicate
			// profile is never returned.
			for (URL url : urls) {
				if (url != null && url.profile == profile) {
					return url;
				}
			}
			return null;
		}

		/**
		 * 该分段支持的清晰度，按地址的顺序。
		 */
		public Set<Integer> getProfiles() {
			// LinkedHashSet drops duplicates but keeps first-seen order: profiles 2, 1, 2 give [2,
			// 1].
			Set<Integer> profiles = new LinkedHashSet<Integer>();
			if (urls != null) {
				for (URL url : urls) {
					if (url != null) {
						profiles.add(url.profile);
					}
				}
			}
			return profiles;
		}

		/**
		 * 一个清晰度的播放地址。
		 */
		public static class URL implements Serializable {
			private static final long serialVersionUID = 1L;

			/** 清晰度：1 流畅，2 标清，3 高清，4 超清 */
			public int profile;
			public String url;
		}
	}
}
