/*
 * One comment or reply in the list returned by the news comments request. The reply* fields
 * describe the comment and user being answered, and snsIdOrNewsId ties the comment to its news
 * item or post.
 */
package com.quavelio.starspace.module.headlines.model;

/**
 * 评论
 */
public class CommentsInfo {
    public String ip;
    public String vipTitle;
    public long commentId;
    public int commentCount;
    public int type;
    public long snsIdOrNewsId;
    public String commentNickName;
    public String commentUserImg;
    public int commentUserVipLevel;
    public int replyCommentUserType;
    public String replyCommentNickName;
    public String replyCommentUserImg;
    public int replyCommentVipLevel;
    public String createTime;
    public int status;
    public long replyCommentId;
    public long userId;
    public long replyCommentUserId;
    public long starUserId;
    public int userType;
    public String content;
}
