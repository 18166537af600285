/*
 * Topic list data: API version, a prefix and Topic entries with ids, titles and posters.
 */
package com.alnolia.phone.data;

import java.util.List;

/**
 * 专题列表信息Bean
 */
public class TopicBean {

	public String apiVersion;
	public String prefix;
	public List<Topic> data;

	public static class Topic {
		public String id;
		public String type;
		public String title;
		public String poster;
		public String azkk_poster;
	}
}
