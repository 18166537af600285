/*
 * Holds one comment in a fan group topic as plain public fields: ids, text, author and the user
 * being replied to. It has no Parcelable support, and its only method builds a debug string.
 */
package com.quavelio.starspace.bean.fandom;

public class FandomComment {

    /**
     * groupId : 群组id
     * topicId : 话题id
     * commentId : 评论id
     * commentContent : 评论内容
     * userId : 用户id
     * isSign : 是否明星亲笔签名
     * userName : 评论用户姓名
     * userImage : 评论用户头像
     * userType : 评论用户类型
     * commentedUserId : 被评论用户id
     * commentedUserName : 被评论用户名
     * time : 评论时间
     * commentedUserType : 被评论用户类型
     */

    public String groupId;
    public String topicId;
    public String commentId;
    public String commentContent;
    /**
     * userId and commentedUserId are primitive longs, so an absent id is 0, while the String ids
     * above stay null.
     */
    public long userId;
    public int isSign;
    public String userName;
    public String userImage;
    public int userType;
    public long commentedUserId;
    public String commentedUserName;
    public String time;
    public int commentedUserType;

    /**
     * Joins every field into one string; string fields are wrapped in single quotes and print as
     * null when unset.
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
                ", commentedUserId=" + commentedUserId +
                ", commentedUserName='" + commentedUserName + '\'' +
                ", time='" + time + '\'' +
                ", commentedUserType=" + commentedUserType +
                '}';
    }
}
