/*
 * One video attached to a news item or post, listed in NewsInfo.videos, with its play address,
 * screenshot, size and playlen.
 */
package com.quavelio.starspace.module.headlines.model;

/**
 * 文字或帖子的视频信息
 */
public class NewsVideoInfo {
    public String videoId;
    public String playaddr;
    public String screenshot;
    public int width;
    public int height;
    public int playlen;
    public String ref;
}
