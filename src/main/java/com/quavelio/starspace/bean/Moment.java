/*
 * Models a posted moment with author details, media fields, counters and a status code, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * same field order, and MomentCreator behind CREATOR rebuilds instances. The int flags isLikes,
 * isSign, isFree and isFollowed are exposed through boolean accessors that test for the value 1.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Moment implements Parcelable {

    // 动态发送中...
    public static final int STATUS_SENDING = -1;
    // 动态发送失败
    public static final int STATUS_FAILED = -2;
    // 动态处理中
    public static final int STATUS_CONVERTING = 0;
    // 动态正常显示
    public static final int STATUS_AVAILABLE = 1;
    // 动态禁止显示
    public static final int STATUS_BANNED = 2;
    // 动态已删除
    public static final int STATUS_DELETED = 3;
    // 段吗上传有问题
    public static final int STATUS_WRONG_CONVERT = 4;

    private String dynamicId;
    private long userId;
    private String nickName;
    private String userImg;
    // 用户身份 1:艺恩 2:编辑 3:黄V 4:蓝V 10:明星
    private int userType;
    // 动态类型 1:视频 2:图片
    private int resourceType;
    private String content;
    // (1  2) 视频id/图片展示url
    private String videoId;
    private String playaddr; //视频地址
    // (1  2) 封面图
    private String screenshot;
    private int comments;
    private int likes;
    /**
     * Raw like flag; isLike is true only when this is exactly 1, so 0, 2 or any other value reads
     * as not liked.
     */
    private int isLikes;
    private int isFollowed;
    private int views;
    private String from;
    private int status;
    private int isSign;
    private List<String> imgList;// 图片列表
    private String createTime;
    /**
     * isFree and encodeparam are not part of the parcel, so a copy rebuilt from a Parcel has
     * isFree 0, which makes isFree() false, and encodeparam null.
     */
    private int isFree;// 0无权限，1有权限
    private String encodeparam; //加密串

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * Reads in the order writeToParcel writes, where userImg comes before nickName and playaddr
     * after screenshot, unlike the field declarations, so both methods must change together if a
     * field is added or moved.
     */
    protected Moment(Parcel in) {
        dynamicId = in.readString();
        userId = in.readLong();
        userImg = in.readString();
        nickName = in.readString();
        userType = in.readInt();
        resourceType = in.readInt();
        content = in.readString();
        videoId = in.readString();
        screenshot = in.readString();
        playaddr = in.readString();
        comments = in.readInt();
        likes = in.readInt();
        isLikes = in.readInt();
        isFollowed = in.readInt();
        views = in.readInt();
        from = in.readString();
        status = in.readInt();
        isSign = in.readInt();
        createTime = in.readString();
        // createStringArrayList pairs with writeStringList; a list written as null comes back as
        // null, otherwise as a new ArrayList holding the same strings.
        imgList = in.createStringArrayList();
    }

    /**
     * Android looks up this public static field by name when unparceling a Moment, so it must keep
     * the name CREATOR.
     */
    public static final Creator<Moment> CREATOR = new MomentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dynamicId);
        dest.writeLong(userId);
        dest.writeString(userImg);
        dest.writeString(nickName);
        dest.writeInt(userType);
        dest.writeInt(resourceType);
        dest.writeString(content);
        dest.writeString(videoId);
        dest.writeString(screenshot);
        dest.writeString(playaddr);
        dest.writeInt(comments);
        dest.writeInt(likes);
        dest.writeInt(isLikes);
        dest.writeInt(isFollowed);
        dest.writeInt(views);
        dest.writeString(from);
        dest.writeInt(status);
        dest.writeInt(isSign);
        dest.writeString(createTime);
        dest.writeStringList(imgList);
    }
    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this moment.
     */
    public List<String> getImgList() {
        return imgList;
    }

    /**
     * Stores the given reference without copying; a null list is kept as null and written to the
     * parcel as null.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    /**
     * Example: after setIsLikes(1) this returns true; after setIsLikes(0) or setIsLikes(2) it
     * returns false.
     */
    public boolean isLike() {
        return isLikes == 1;
    }

    public void setIsLikes(int like) {
        isLikes = like;
    }

    public boolean isSign() {
        return isSign == 1;
    }

    public void setIsSign(int sign) {
        isSign = sign;
    }

    public boolean isFree() {
        return isFree == 1;
    }

    public void setIsFree(int free) {
        isFree = free;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEncodeparam() {
        return encodeparam;
    }

    public void setEncodeparam(String encodeparam) {
        this.encodeparam = encodeparam;
    }

    public String getPlayaddr() {
        return playaddr;
    }

    public void setPlayaddr(String playaddr) {
        this.playaddr = playaddr;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isFollowed() {
        return this.isFollowed == 1;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Leaves every int at 0 and every reference at null, so isLike, isSign, isFree and isFollowed
     * all start false, and status starts at 0, the value of STATUS_CONVERTING.
     */
    public Moment() {

    }
}
