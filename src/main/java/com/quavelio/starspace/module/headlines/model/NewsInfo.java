/*
 * News detail data, returned inside HeadLineApi.NewsResp. It carries the text, image and video
 * lists, the counters, the like state and the star the item belongs to. The FROM_* constants are
 * short codes for the news source.
 */
package com.quavelio.starspace.module.headlines.model;

import java.util.List;

/**
 * 新闻信息
 */
public class NewsInfo {

    //資訊來源
    public static final String FROM_FHXW = "fhxw";
    public static final String FROM_TXXW = "txxw";
    public static final String FROM_XNXW = "xnxw";
    public static final String FROM_WYXW = "wyxw";

    /**
     * newsId is a long here and in newsDetailLike and replyNewsComment, but requestNewsDetail
     * takes it as a String, so callers must convert it.
     */
    public long newsId;
    public String title;
    public String digest;
    public int type;
    public String ptime;
    public List<NewsImgInfo> images;
    public String from;
    public long starUserId;
    public String starUserImg;
    public int comments;
    public int views;
    public String lmodify;
    public int tag;
    public String imgSrc;
    public List<NewsVideoInfo> videos;
    public int likes;
    public String fromimg;
    public String content;
    public int isLiked;

}
