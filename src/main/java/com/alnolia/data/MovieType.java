/*
 * Classifies movie type codes: every code of 101 or above counts as a short video.
 */
package com.alnolia.data;

/**
 * 影片类型码（见 ChannelType）：1–8 为长片（电影、电视剧、综艺、动漫、纪录片、公开课、微电影等），
 * 101 起为短视频频道（娱乐、新闻、MTV、体育、搞笑）。
 */
public final class MovieType {

	/** 第一个短视频类型码（娱乐） */
	public static final int FIRST_SHORT_VIDEO = 101;

	private MovieType() {
	}

	public static boolean isShortVideo(int movieType) {
		return movieType >= FIRST_SHORT_VIDEO;
	}
}
