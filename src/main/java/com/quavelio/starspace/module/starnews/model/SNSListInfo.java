/*
 * Plain data holder for one entry of a circle feed, with public fields for text, counts, flags
 * stored as ints, two lists of ImgInfo in different sizes, and video details such as length, id,
 * address and screenshot. It has no behavior of its own. The static constants give integer codes 1
 * to 4 for text, image, video and mixed content. The code here does not tie those codes to any
 * particular field.
 */
package com.quavelio.starspace.module.starnews.model;

import java.util.List;

/**
 *
 * 剧场列表
 */
public class SNSListInfo {
    /**
     * 类型
     */
    public int type;

    /**
     * 是否带精细标记
     */
    public int isSign;

    /**
     * 主内容类型
     */
    public int contentType;

    /**
     * 是否转发
     */
    public int isOrigin;

    /**
     * 圈子ID
     */
    public String snsId;

    /**
     * 圈子内容
     */
    public String content;

    /**
     * webview链接
     */
    public String typeUrl;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 用户图片
     */
    public String starUserImg;

    /**
     * 点赞数
     */
    public int likes;

    /**
     * 评论数
     */
    public int comments;

    /**
     * 评论ID
     */
    public String commentId;

    /**
     * 明星用户ID
     */
    public long starUserId;

    /**
     * 明星用户名
     */
    public String starUserName;

    /**
     * 是否点赞
     */
    public int isLiked;

    /**
     * 原图
     */
    public List<ImgInfo> originalInfos;

    /**
     * 中等图
     */
    public List<ImgInfo> middlePlusInfos;

    /**
     * video Length
     */
    public int playlen;

    /**
     * videoId
     */
    public String videoId;

    /**
     * videoURl
     */
    public String playaddr;
    public String encodeparam;
    public String originLink;
    public String releaseTime;
    public String filesize;
    public String screenshot;
    public String title;

    /**
     * 动态头条名称
     * */
    public String reshipTitle;

    /**
     * 图片
     */
    public static final int TYPE_IMG = 2;

    /**
     * 文字
     */
    public static final int TYPE_TXT = 1;

    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 3;

    /**
     * 混合
     */
    public static final int TYPE_VIDEO_AND_IMG = 4;


}
