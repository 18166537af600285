/*
 * Holds a weibo comment list: summary data in misc and the entries in weibo.
 */
package com.alnolia.phone.data;

/**
 * 微博点评
 */
public class CommentInfo {
	public AllInfo misc;
	public Comment[] weibo;

	public static class AllInfo {
		public String last_pubtime;
		public int count;
	}
}
