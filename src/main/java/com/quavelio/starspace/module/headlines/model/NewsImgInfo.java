/*
 * One image attached to a news item or post, listed in NewsInfo.images. isGif is an int rather
 * than a boolean, with gifUrl and gifSize next to it.
 */
package com.quavelio.starspace.module.headlines.model;

/**
 * 文字或帖子的图片信息
 */
public class NewsImgInfo {
    public int height;
    public int width;
    public String url;
    public int type;
    public String desc;
    public int isGif;
    public int parentId;
    public String ref;
    public String gifUrl;
    public int gifSize;
}
