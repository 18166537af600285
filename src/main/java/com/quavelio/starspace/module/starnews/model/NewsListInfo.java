package com.quavelio.starspace.module.starnews.model;

/**
 *
 * 星闻列表数据
 */
public class NewsListInfo {
    /**
     * 星闻ID
     */
    public String newsId;

    /**
     * 来源
     */
    public String from;

    /**
     * 创建时间
     */
    public String ptime;

    /**
     * 摘要
     */
    public String digest;

    /**
     * 图片
     */
    public String imgSrc;

    /**
     * 视频MP4地址
     */
    public String playaddrMP4;

    /**
     * 标题
     */
    public String title;

    /**
     * 封面
     */
    public String coverImg1;

    /**
     * 点赞
     */
    public int likes;

    /**
     * 阅读量
     */
    public int views;

    /**
     * 评论数
     */
    public int comments;

    /**
     * 最后编辑时间
     */
    public String lmodify;

    /**
     * 类型
     */
    public int type;

    /**
     * 标签
     */
    public int tag;

    /**
     * 明星用户ID
     */
    public long starUserId;
}
