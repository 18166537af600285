/*
 * Serializable short-video entry whose URLs each pair an address with a DisplayLevel quality.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * 推荐列表中的一个短视频：标题、封面、时长、播放次数与各清晰度的地址。
 */
public class FLV implements Serializable {
	private static final long serialVersionUID = 1L;

	public String movie_id;
	public String episode_title;
	public String img;
	/** 时长（秒）的文本 */
	public String movie_length;
	/** 播放次数的文本 */
	public String playtimes;
	public URL[] urls;

	/**
	 * 一个清晰度的播放地址。
	 */
	public static class URL implements Serializable {
		private static final long serialVersionUID = 1L;

		public DisplayLevel display_level;
		public String url_play;

		/**
		 * 清晰度编号（与 Episode.Part.URL.profile 相同），未知时为 -1。
		 */
		public int getDisplayLevel() {
			// A missing display_level gives -1, the same value DisplayLevelTypeAdapter uses for an
			// unknown name.
			return display_level == null ? -1 : display_level.profile;
		}
	}
}
