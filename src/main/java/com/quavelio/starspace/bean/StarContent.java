/*
 * Holds one item of the star space home feed, which may be a moment, an activity, a banner or a
 * live entry according to the TYPE_* values, together with counters, author details, times, a
 * nested VideoDetail and an image list. Objects cross Android component boundaries through
 * Parcelable. writeToParcel writes twenty-three fields in a fixed order, and the protected Parcel
 * constructor, reached through the StarContentCreator in CREATOR, reads them back in that order.
 * The nested live object and the image list go through their own Parcel helpers, so either one may
 * be null.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.bean.live.VideoDetail;

import java.util.ArrayList;

/**
 * 星空间首页内容元素实体类
 */
public class StarContent implements Parcelable {

    /**
     * Values for type; nothing in this class checks type against them.
     */
    public static final int TYPE_MOMENT = 1; //明星动态
    public static final int TYPE_ACTIVITY = 2; //梧桐活动
    public static final int TYPE_BANNER = 3; //轮播图广告
    public static final int TYPE_LIVE = 4; //直播

    //选集内容
    private long seqId; //选集id

    //选集内容对应关联id
    private long relatedId;

    private String content; //内容

    /**
     * resourceType is a separate code from type, and it is stored and parcelled without any check.
     */
    private int resourceType; //1.视频连接 2.直播选集 3.梧桐活动连接

    private String activeUrl;
    //视频id
    private String videoId;
    //截图或图片
    private String screenshot;
    //评论数
    private int comments;
    //点赞量
    private int likes;
    //用户播放量
    private int views;

    //用户相关信息
    private long userId;
    private String nickName;  //真实昵称

    private String encodeparam; //打点参数
    private String userImg;  //用户头像
    private int userType;  //用户类型
    private String city;

    /**
     * startTime and createTime are plain long numbers; this class sets no unit for them.
     */
    private long startTime; //开始时间

    private long createTime; //视频选集创建时间

    private int type; //选集类型，见 TYPE_* 常量

    /**
     * Starts at 1, so an item built with the no-arg constructor counts as free until setIsFree
     * changes it; the Parcel constructor overwrites it with the value that was sent.
     */
    private int isFree = 1; //是否免费 1 免费 0 付费
    private String tag; //视频类型
    private VideoDetail live; //直播

    private ArrayList<String> imgList;

    public static final Parcelable.Creator<StarContent> CREATOR = new StarContentCreator();

    /**
     * Fields keep their Java defaults except isFree, which starts at 1, so a fresh object reports
     * isFree() as true.
     */
    public StarContent() {
    }

    /**
     * Must mirror writeToParcel field for field; the class loader of VideoDetail is passed so that
     * readParcelable can find the creator of the nested live object, and a null live that was
     * written comes back as null.
     */
    protected StarContent(Parcel in) {
        this.seqId = in.readLong();
        this.relatedId = in.readLong();
        this.content = in.readString();
        this.resourceType = in.readInt();
        this.activeUrl = in.readString();
        this.videoId = in.readString();
        this.screenshot = in.readString();
        this.comments = in.readInt();
        this.likes = in.readInt();
        this.views = in.readInt();
        this.userId = in.readLong();
        this.nickName = in.readString();
        this.encodeparam = in.readString();
        this.userImg = in.readString();
        this.userType = in.readInt();
        this.city = in.readString();
        this.startTime = in.readLong();
        this.createTime = in.readLong();
        this.type = in.readInt();
        this.isFree = in.readInt();
        this.tag = in.readString();
        this.live = in.readParcelable(VideoDetail.class.getClassLoader());
        // createStringArrayList returns a new ArrayList, or null if a null list was written.
        this.imgList = in.createStringArrayList();
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the raw flag boxed as an Integer, so callers get 1 or 0 instead of the boolean that
     * isFree gives.
     */
    public Integer getIsFree() {
        return isFree;
    }

    public String getCity() {
        return city;
    }

    public void setEncodeparam(String encodeparam) {
        this.encodeparam = encodeparam;
    }

    public long getUserId() {
        return userId;
    }

    public String getEncodeparam() {
        return encodeparam;
    }

    public int getComments() {
        return comments;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public int getType() {
        return type;
    }

    public String getNickName() {
        return nickName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUserImg() {
        return userImg;
    }

    public int getUserType() {
        return userType;
    }

    public int getLikes() {
        return likes;
    }

    public long getSeqId() {
        return seqId;
    }

    public String getVideoId() {
        return videoId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Only 1 means free: isFree 0 gives false, and so does any other value such as 2.
     */
    public boolean isFree() {
        return isFree == 1;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public VideoDetail getLive() {
        return live;
    }

    public String getContent() {
        return content;
    }

    public void setLive(VideoDetail live) {
        this.live = live;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getRelatedId() {
        return relatedId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getViews() {
        return views;
    }

    public void setRelatedId(long relatedId) {
        this.relatedId = relatedId;
    }

    @Override
    public int describeContents() {
        // 0 marks the parcel as carrying no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The nested live object is written with the same flags and
        // carries its class name so the reader can pick its creator, and imgList is written as a
        // counted list of strings.
        dest.writeLong(this.seqId);
        dest.writeLong(this.relatedId);
        dest.writeString(this.content);
        dest.writeInt(this.resourceType);
        dest.writeString(this.activeUrl);
        dest.writeString(this.videoId);
        dest.writeString(this.screenshot);
        dest.writeInt(this.comments);
        dest.writeInt(this.likes);
        dest.writeInt(this.views);
        dest.writeLong(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.encodeparam);
        dest.writeString(this.userImg);
        dest.writeInt(this.userType);
        dest.writeString(this.city);
        dest.writeLong(this.startTime);
        dest.writeLong(this.createTime);
        dest.writeInt(this.type);
        dest.writeInt(this.isFree);
        dest.writeString(this.tag);
        dest.writeParcelable(this.live, flags);
        dest.writeStringList(this.imgList);
    }
}
