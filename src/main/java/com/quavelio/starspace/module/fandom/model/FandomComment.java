/*
 * Holds one topic comment with its author's id, name, avatar, type and VIP data, plus the
 * replied-to user's id, name and type; it has only fields and a toString.
 */
package com.quavelio.starspace.module.fandom.model;

/**
 * @desc 粉丝圈话题评论
 */
public class FandomComment {
    /**
     * groupId, topicId and commentId are strings here, while userId and commentedUserId are
     * primitive longs that default to 0.
     */
    public String groupId;
    public String topicId;
    public String commentId;
    public String commentContent;
    public long userId;
    public int isSign;
    public String userName;
    public String userImage;
    public int userType;
    public int vipLevel;
    public String vipTitle;

    public long commentedUserId; // 被回复评论的用户id
    public String commentedUserName; // 被回复评论的用户名
    public String time;

    public int commentedUserType;

    /**
     * Builds the text by plain concatenation, so null strings print as null.
     */
    @Override
    public String toString() {
        return "FandomComment{" +
                "groupId='" + groupId + '\'' +
                ", topicId='" + topicId + '\'' +
                ", commentId='" + commentId + '\'' +
                ", commentContent='" + commentContent + '\'' +
                ", userId=" + userId +
                ", isSign=" + isSign +
                ", userName='" + userName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", userType=" + userType +
                ", vipLevel=" + vipLevel +
                ", commentedUserId=" + commentedUserId +
                ", commentedUserName='" + commentedUserName + '\'' +
                ", time='" + time + '\'' +
                ", commentedUserType=" + commentedUserType +
                '}';
    }
}
