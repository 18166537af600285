/*
 * Serializable recommendation group: an id, a title and its short-video entries.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

/**
 * 相关推荐：一组短视频。
 */
public class RecommendResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String title;
	public FLV[] flvs;
}
