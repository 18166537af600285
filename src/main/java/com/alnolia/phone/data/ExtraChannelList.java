/*
 * Holds extra channels, each with a name, title and address.
 */
package com.alnolia.phone.data;

/**
 * 额外频道列表。
 */
public class ExtraChannelList {
	public ExtraChannel[] channels;

	public static class ExtraChannel {
		public String name;
		public String title;
		public String url;
	}
}
