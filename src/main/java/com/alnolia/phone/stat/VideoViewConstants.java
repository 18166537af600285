/*
 * Defines the string keys and code values for video view statistics. These are the two extra key
 * names, referer codes for list screens and channel categories, one other-referer code, and
 * integer play-type codes. The single method turns a channel-type name returned by the server into
 * one of the channel category codes, so screens that know only that name can report a referer.
 */
package com.alnolia.phone.stat;

/**
 * 视频分析数据统计
 */
public class VideoViewConstants {

	/**
	 * 视频来源
	 */
	public static final String EXTRA_REFERER = "referer";
	/**
	 * 其他来源
	 */
	public static final String EXTRA_OTHER_REFERER = "other_referer";
	/**
	 * 标录在哪些地方被使用
	 */
	public static class Referer {

		/**
		 * 历史成功播放列表
		 */
		public static final String PLAY_RECORD = "101";
		/**
		 * 搜索结果列表
		 */
		public static final String SEARCH = "102";
		/**
		 * 性能VIP结果列表
		 */
		public static final String VIP = "103";
		/**
		 * 本地性能结果列表
		 */
		public static final String LOCAL = "105";
		/**
		 *  电影
		 */
		public static final String MOVIE = "0";
		/**
		 *  电视
		 */
		public static final String TV = "1";
		/**
		 *  综艺
		 */
		public static final String VARIETY_SHOW = "2";
		/**
		 *  动漫
		 */
		public static final String ANIME = "3";
		/**
		 *  新闻
		 */
		public static final String NEWS = "4";
		/**
		 *  纪录片
		 */
		public static final String DOCUMENTARY = "5";
		/**
		 *  公开课
		 */
		public static final String OPEN_COURSES = "6";
		/**
		 *  MTV
		 */
		public static final String MTV = "7";
		/**
		 *  拍客
		 */
		public static final String VIDEO_CLIPS = "8";
		/**
		 *  服务器返回无channel type
		 */
		public static final String UNKNOWN = "";
		/**
		 * 普通下载
		 */
		public static final String DOWNLOAD_NORMAL = "104";
		/**
		 * 网盘下载
		 */
		public static final String DOWNLOAD_CLOUD = "110";
		/** 网盘  */
		public static final String CLOUD = "108";
		/** 推荐  */
		public static final String RECOMMEND = "100";
		/** 热点  */
		public static final String HOT = "109";
		/** 雷达 */
		public static final String RADAR = "106";
		/** PUSH 推送 */
		public static final String PUSH = "107";

		/**
		 * 根据服务器返回的ChannelType字符串 返回对应的referer字符串
		 * @param ChannelType 服务器返回的ChannelType字符串
		 * @return referer字符串
		 */
		public static String getRefererFromChannelType(final String ChannelType) {
			// The result starts as the input itself, so any name not listed below comes back
			// unchanged. For example, "anime" becomes "3", while "sports" stays "sports".
			String reStr = ChannelType;
			// The comparisons call equals on the argument, so a null channel type throws
			// NullPointerException before any mapping happens.
			if (ChannelType.equals("movie")) {
				// 电影
				reStr = Referer.MOVIE;
			} else if (ChannelType.equals("teleplay")) {
				// 电视
				reStr = Referer.TV;
			} else {
				// Note the mapping as written: "teleplay" gives TV ("1"), while "tv" gives
				// VARIETY_SHOW ("2"). Also, "video" gives NEWS ("4"), and "vip" gives the list
				// code VIP ("103"), not a channel code.
				if (ChannelType.equals("tv")) {
					// 综艺
					reStr = Referer.VARIETY_SHOW;
				} else if (ChannelType.equals("anime")) {
					// 动漫
					reStr = Referer.ANIME;
				} else if (ChannelType.equals("vip")) {
					// VIP
					reStr = Referer.VIP;
				} else if (ChannelType.equals("video")) {
					// 新闻
					reStr = Referer.NEWS;
				} else if (ChannelType.equals("documentary")) {
					// 纪录片
					reStr = Referer.DOCUMENTARY;
				} else if (ChannelType.equals("lesson")) {
					// 公开课
					reStr = Referer.OPEN_COURSES;
				} else if (ChannelType.equals("mtv")) {
					// MTV
					reStr = Referer.MTV;
				} else if (ChannelType.equals("ph")) {
					// 拍客
					reStr = Referer.VIDEO_CLIPS;
				}
			}
			// Matching is exact and case-sensitive, so "Movie" is returned as is rather than as
			// "0".
			return reStr;
		}
	}

	/**
	 * 其他指向
	 *
	 */
	public static class OtherReferer {
		/** 推荐列表海报页面 */
		public static final String RECOMMEND_POSTER = "1";
	}

	/**
	 * 视频类型
	 *
	 */
	public class VideoType {
		/** 普通播放 */
		public static final int VIDEO_NOMAL = 0;
		/** 试播播放 */
		public static final int VIDEO_TRY = 1;
		/** 付费VIP播放 */
		public static final int VIDEO_PAY = 2;
		/** 下载播放 */
		public static final int VIDEO_DOWNLOAD = 3;
		/** 本地文件播放 */
		public static final int VIDEO_LOCAL = 4;
	}


	/**
	 * 名称
	 */
	private static final String NAME = "android_vv";
}
