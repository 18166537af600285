/*
 * Holds the array of sub-episode entries parsed from JSON, each with ids, a title, two URLs, size,
 * length and numeric type fields.
 */
package com.alnolia.phone.data;

public class VipEpisodeList {

	public VipSubEpisode[] submovieList;

	public static class VipSubEpisode {

		public int subId;
		public String chapterTitle;
		public int free;
		public int chapterType;
		public String url;
		public String rurl;
		public int filesize;
		public int length;
		public int type;
	}
}
