/*
 * One headline feed item. It fills the lists in HeadLineBean and in the HeadLineApi response
 * holders. The type field takes one of the TYPE_* codes. toString writes every instance field into
 * a single line.
 */
package com.quavelio.starspace.module.headlines.model;

import com.quavelio.starspace.bean.live.VideoDetail;

public class HLListInfo {
    public String actTag;
    public String activeUrl;
    public String address;
    public String city;
    public int comments;
    public String content;
    public long createTime;
    public String encodeparam;
    public String from;
    public int isFree;
    public int likes;
    /**
     * A nested live video detail; toString prints it through String.valueOf, so a null value shows
     * as null.
     */
    public VideoDetail live;
    public String nickName;
    public String playurl;
    public String relatedId;
    public int resourceType;
    public String screenshot;
    public long seqId;
    public long startTime;
    public String tag;
    public String title;
    public String subTitle;
    /**
     * Holds one of the TYPE_* codes below, from 1 to 7.
     */
    public int type;
    public long userId;
    public String userImg;
    public int userType;//用户类型 1、普通 2、粉圈主
    public String videoId;
    public int views;
    public String fandomId;

    /**
     * The type codes run from 1 to 7 with no gaps. Code 1 has no description here; 2 is a main
     * activity, 3 a business or third-party ad, 4 a live status, 5 a topic, 6 a plain news item
     * and 7 a weibo stream entry.
     */
    public static final int TYPE_STAR_ACTIVI = 1;
    public static final int TYPE_ACTIVITIES = 2;//主活动
    public static final int TYPE_BUSINESS = 3;      // 商业类广告、第三方广告（合作商）
    public static final int TYPE_LIVE = 4;      // 直播状态
    public static final int TYPE_TOPIC = 5;

    public static final int TYPE_NEWS = 6;//普通新闻消息

    public static final int TYPE_WEIBO = 7;//微博流

    public boolean isVip; //是否vip图标

    /**
     * Puts each of the 30 instance fields in declaration order, except subTitle, which comes last.
     * String fields are wrapped in single quotes, and numbers, booleans and live are printed bare.
     */
    @Override
    public String toString() {
        return "HLListInfo{" +
                "actTag='" + actTag + '\'' +
                ", activeUrl='" + activeUrl + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", comments=" + comments +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                ", encodeparam='" + encodeparam + '\'' +
                ", from='" + from + '\'' +
                ", isFree=" + isFree +
                ", likes=" + likes +
                ", live=" + live +
                ", nickName='" + nickName + '\'' +
                ", playurl='" + playurl + '\'' +
                ", relatedId='" + relatedId + '\'' +
                ", resourceType=" + resourceType +
                ", screenshot='" + screenshot + '\'' +
                ", seqId=" + seqId +
                ", startTime=" + startTime +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", userId=" + userId +
                ", userImg='" + userImg + '\'' +
                ", userType=" + userType +
                ", videoId='" + videoId + '\'' +
                ", views=" + views +
                ", fandomId='" + fandomId + '\'' +
                ", isVip=" + isVip +
                ", subTitle='" + subTitle + '\'' +
                '}';
    }
}
