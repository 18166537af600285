/*
 * Five video categories: short video, movie, TV, entertainment and Other.
 */
package com.quavelio.ttkankan.player.data;

/**
 * 视频的种类（VideoInfo.getVideoTypeEnum 由类型码换算）。
 */
public enum VideoType {
	SHORTVIDEO, MOVIE, TV, ENTERTAINMENT, Other
}
