/*
 * Holds one content item as a mutable bean: body text and counters, author fields, media
 * references such as images, video and live details, and integer codes for the item's kind and its
 * social subtype. Most fields are read and written through plain accessors that store whatever
 * they are given, with no validation. The two 0/1 flag fields also have boolean readers that
 * compare against 1. The int constants list the values expected in the type and snsType fields.
 */
package com.quavelio.starspace.module.star.model;

import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.module.starnews.model.ImgInfo;

import java.util.ArrayList;
import java.util.List;

public class StarContent {

    private String originLink;//原链接
    private String city;
    private String reshipTitle;//转发标题
    private String screenshot;//截图
    /**
     * Read back through getVideoDuration, not a getter named after the field; no setter here
     * writes it, so it stays 0 unless assigned some other way.
     */
    private long playlen;//播放视频时长
    private long startTime;//开始时间
    /**
     * Public and without accessors, unlike startTime, so callers read and write it directly.
     */
    public long endTime;//结束时间
    private long relatedId;//关联id


    private String content;  // 内容
    private int views;       // 浏览量
    private int comments;    // 评论数量

    private int likes;       // 喝彩数量
    /**
     * Starts at 1, so an item counts as free until setIsFree stores another value.
     */
    private int isFree = 1;  // 是否免费 1:免费
    private int resourceType;// 资源类型


    private String encodeparam;
    private String videoId;//视频ID
    private String from;
    private long seqId;

    private long userId;     // 用户Uid
    private String nickName; // 昵称
    private String userImg;  // 用户头像
    private int userType;    // 用户类型

    /**
     * Compared against the TYPE_ constants below; setType accepts any int, so unknown codes are
     * kept unchanged.
     */
    private int type;        // 1:写心情 2：活动 3:banner 4: 直播  5:话题  6:新闻 7:sns
    private String title;    // 标题
    private String activeUrl;// 活动链接
    /**
     * Typed as ArrayList in both getter and setter, so callers must pass that concrete class.
     */
    private ArrayList<String> imgList;
    /**
     * Both image-info lists are public with no accessors and start as null until assigned.
     */
    public List<ImgInfo> middlePlusInfos;
    public List<ImgInfo> originalInfos;

    private String tag;
    /**
     * Defaults to 0, so an item is not original unless set to exactly 1.
     */
    private int isOrigin;  // 1 原创
    private long freeTime; // 免费时长
    private VideoDetail live;
    private long createTime; //创建时间

    /**
     * Public like endTime and read or written directly, outside the accessor pairs.
     */
    public String playaddr;   //播放地址

    /**
     * Holds one of the SNS_TYPE_ codes; nothing in this class ties it to the type field, so it can
     * be set on an item of any type.
     */
    private int snsType; // sns类型
    private String snsTypeUrl; // sns类型对应的链接

    public static final int TYPE_MOMENT = 1;
    public static final int TYPE_ACTIVITY = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_LIVE = 4;
    public static final int TYPE_TOPIC = 5;
    public static final int TYPE_NEWS = 6;
    public static final int TYPE_SNS = 7;

    /**
     * SNS_TYPE_IMG_VIDEO (4) marks an item carrying both images and a video, separate from the
     * single-media codes 2 and 3.
     */
    public static final int SNS_TYPE_TXT = 1;
    public static final int SNS_TYPE_IMG = 2;
    public static final int SNS_TYPE_VIDEO = 3;
    public static final int SNS_TYPE_IMG_VIDEO = 4;

    public String getActiveUrl() {
        return activeUrl;
    }

    public String getCity() {
        return city;
    }

    public int getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEncodeparam() {
        return encodeparam;
    }

    public long getFreeTime() {
        return freeTime;
    }

    public String getFrom() {
        return from;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    /**
     * Boxes the int field into an Integer, so the result is never null.
     */
    public Integer getIsFree() {
        return isFree;
    }

    public int getIsOrigin() {
        return isOrigin;
    }

    public int getLikes() {
        return likes;
    }

    public VideoDetail getLive() {
        return live;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOriginLink() {
        return originLink;
    }

    public long getRelatedId() {
        return relatedId;
    }

    public String getReshipTitle() {
        return reshipTitle;
    }


    public int getResourceType() {
        return resourceType;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public long getSeqId() {
        return seqId;
    }

    public int getSnsType() {
        return snsType;
    }

    public String getSnsTypeUrl() {
        return snsTypeUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Exposes playlen under a different name.
     */
    public long getVideoDuration() {
        return playlen;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getViews() {
        return views;
    }

    /**
     * True only for exactly 1; 0, 2 or a negative value all read as not free.
     */
    public boolean isFree() {
        return isFree == 1;
    }

    /**
     * Same rule as isFree: only the value 1 counts as original.
     */
    public boolean isOrigin() {
        return isOrigin == 1;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEncodeparam(String encodeparam) {
        this.encodeparam = encodeparam;
    }

    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setIsOrigin(int isOrigin) {
        this.isOrigin = isOrigin;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLive(VideoDetail live) {
        this.live = live;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOriginLink(String originLink) {
        this.originLink = originLink;
    }

    public void setRelatedId(long relatedId) {
        this.relatedId = relatedId;
    }

    public void setReshipTitle(String reshipTitle) {
        this.reshipTitle = reshipTitle;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public void setSnsType(int snsType) {
        this.snsType = snsType;
    }

    public void setSnsTypeUrl(String snsTypeUrl) {
        this.snsTypeUrl = snsTypeUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
