/*
 * One topic's content: page-level title, layout and photo fields plus TopicContent items carrying
 * VIP flag, score, bitrate and length.
 */
package com.alnolia.phone.data;

import java.util.List;

/**
 * 专栏的内容列表Bean
 */
public class TopicContentBean {

	/**
	 * Held as a String, not a boolean, so callers compare its text.
	 */
	public String is_huidu;	//是否灰度
	public String title;	//素材标题
	public String layoutType;	//布局类型
	public String v_photo;		//竖图
	public String h_photo;		//横图
	public String apiVersion;
	public String kktv_big_photo;
	public String kktv_small_photo;
	public String type;
	public List<TopicContent> data;

	public static class TopicContent {
		public String id;
		public String type;
		public boolean is_vip;
		public String title;
		public String subtitle;
		public String poster;
		public double score;
		public String bitrate;
		public long length;
		public String versioninfo;
	}
}
