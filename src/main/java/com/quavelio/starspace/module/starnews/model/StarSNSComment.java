/*
 * Plain data holder for one comment on a circle post or news item. It holds the ids of the
 * comment, post or news, star and author, and the commenter's display data. For a reply it also
 * holds the same data about the comment it answers, plus counts, status, time and IP as received.
 */
package com.quavelio.starspace.module.starnews.model;

/**
 *
 * 星圈评论
 */
public class StarSNSComment {

    /**
     * 评论ID
     */
    public long commentId;

    /**
     * 圈子ID
     */
    public long snsIdOrNewsId;

    /**
     * 明星用戶ID
     */
    public long starUserId;

    /**
     * 用戶ID
     */
    public long userId;

    public String content;

    /**
     * 评论类型
     */
    public int type;

    public String commentUserImg;

    public String commentNickName;

    public int commentUserVipLevel;

    public int userType;

    public long replyCommentId;

    public long replyCommentUserId;

    public String replyCommentUserImg;

    public String replyCommentNickName;

    public int replyCommentUserType;

    public int replyCommentVipLevel;

    public String vipTitle;

    public int commentCount;

    public int status;

    public String createTime;

    public String ip;
}
