/*
 * Holds a hot video list result: BaseHotBean plus video_list, whose entries carry title, videoid,
 * img, playtime and playtimes strings.
 */
package com.alnolia.phone.tab.hot.data;

import java.util.List;

/**
 * 热点视频列表返回数据
 *
 */
public class HotVideoBean extends BaseHotBean {

	public static class HotVideo {
		/** 视频标题 */
		public String title;
		/** 视频id*/
		public String videoid;
		/** 缩略图url*/
		public String img;
		/** 播放时长*/
		public String playtime;
		/** 播放次数*/
		public String playtimes;
	}

	/** 视频列表*/
	public List<HotVideo> video_list;
}
