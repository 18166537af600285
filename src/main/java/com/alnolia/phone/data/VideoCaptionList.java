/*
 * Holds the subtitle tracks a video offers, each with an id, name, address and language.
 */
package com.alnolia.phone.data;

/**
 * 视频可用的字幕列表。
 */
public class VideoCaptionList {
	public VideoCaption[] sublist;

	public static class VideoCaption {
		public String scid;
		public String sname;
		public String surl;
		public String language;
	}
}
