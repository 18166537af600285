/*
 * Holds one activity record as plain mutable fields with getters and setters, and lets it move
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same 31 fields in the same order, and CREATOR hands that constructor to the framework so the
 * receiver builds a new object from the stream. Several yes/no values are stored as ints, and the
 * isFree and isVip helpers turn two of them into booleans by testing for exactly 1.
 */
package com.quavelio.starspace.module.act.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StarAct implements Parcelable {

    /**
     * Kept as a String. StarActFm falls back to the last loaded item's actId as its paging cursor
     * when it has no cursor yet.
     */
    private String actId;
    private String actAlias;
    /**
     * One of only two long fields, so it must stay paired with writeLong and readLong. Reading it
     * with readInt would shift every later field in the stream.
     */
    private long userId;
    private String userImg;
    private String nickName;
    /**
     * Plain int codes with no checks or defaults here; whatever value was set is passed through
     * unchanged.
     */
    private int userType;
    private int status;
    private String screenshot;
    private String screenshot2;
    private String activeUrl;
    private int type;
    private String content;
    private String city;
    private String address;
    /**
     * Start and end times stay as raw strings; nothing in this class parses or compares them.
     */
    private String startTime;
    private String endTime;
    /**
     * These three int flags are stored as they are. Only isFree has a boolean helper below.
     */
    private int needTicket;
    private int isLight;
    private int isFree;
    private String actTag;
    private String creator;
    private String creatTime;
    private int isVip;
    /**
     * The other long field, read and written with readLong and writeLong at the same position in
     * the stream.
     */
    private long grabTime;
    private int priority;
    private int videoId;
    private String mark;
    private int dateId;
    private String fullScreen;
    private String halfScreen;
    /**
     * Last field in the stream. A new field has to be added at the same position in both
     * writeToParcel and the Parcel constructor, or every read after it gets the wrong data.
     */
    private String coverImg;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActAlias() {
        return actAlias;
    }

    public void setActAlias(String actAlias) {
        this.actAlias = actAlias;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getScreenshot2() {
        return screenshot2;
    }

    public void setScreenshot2(String screenshot2) {
        this.screenshot2 = screenshot2;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getNeedTicket() {
        return needTicket;
    }

    public void setNeedTicket(int needTicket) {
        this.needTicket = needTicket;
    }

    public int getIsLight() {
        return isLight;
    }

    public void setIsLight(int isLight) {
        this.isLight = isLight;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getActTag() {
        return actTag;
    }

    public void setActTag(String actTag) {
        this.actTag = actTag;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getGrabTime() {
        return grabTime;
    }

    public void setGrabTime(long grabTime) {
        this.grabTime = grabTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getDateId() {
        return dateId;
    }

    public void setDateId(int dateId) {
        this.dateId = dateId;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(String fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getHalfScreen() {
        return halfScreen;
    }

    public void setHalfScreen(String halfScreen) {
        this.halfScreen = halfScreen;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    /**
     * Only the value 1 counts as free. 0, 2 and -1 all return false, so a record that never had
     * isFree set (default 0) reads as not free.
     */
    public boolean isFree() {
        return getIsFree() == 1;
    }

    /**
     * Same rule as isFree: exactly 1 means VIP, and any other value, including the default 0,
     * means not VIP.
     */
    public boolean isVip() {
        return getIsVip() == 1;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor or another special object that
     * needs a content flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with StarAct(Parcel): value number n written here is read back
     * as value number n there. Parcel has no field names, so reordering either side silently mixes
     * up fields of the same type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: writeString records null, and readString on the other side
        // gives null back.
        dest.writeString(this.actId);
        dest.writeString(this.actAlias);
        dest.writeLong(this.userId);
        dest.writeString(this.userImg);
        dest.writeString(this.nickName);
        dest.writeInt(this.userType);
        dest.writeInt(this.status);
        dest.writeString(this.screenshot);
        dest.writeString(this.screenshot2);
        dest.writeString(this.activeUrl);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.needTicket);
        dest.writeInt(this.isLight);
        dest.writeInt(this.isFree);
        dest.writeString(this.actTag);
        dest.writeString(this.creator);
        dest.writeString(this.creatTime);
        dest.writeInt(this.isVip);
        dest.writeLong(this.grabTime);
        dest.writeInt(this.priority);
        dest.writeInt(this.videoId);
        dest.writeString(this.mark);
        dest.writeInt(this.dateId);
        dest.writeString(this.fullScreen);
        dest.writeString(this.halfScreen);
        dest.writeString(this.coverImg);
    }

    /**
     * Leaves every String field null and every number 0, so isFree and isVip return false until
     * the setters are called.
     */
    public StarAct() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A missing or extra read shifts every field
     * after it.
     */
    protected StarAct(Parcel in) {
        this.actId = in.readString();
        this.actAlias = in.readString();
        this.userId = in.readLong();
        this.userImg = in.readString();
        this.nickName = in.readString();
        this.userType = in.readInt();
        this.status = in.readInt();
        this.screenshot = in.readString();
        this.screenshot2 = in.readString();
        this.activeUrl = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.city = in.readString();
        this.address = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.needTicket = in.readInt();
        this.isLight = in.readInt();
        this.isFree = in.readInt();
        this.actTag = in.readString();
        this.creator = in.readString();
        this.creatTime = in.readString();
        this.isVip = in.readInt();
        this.grabTime = in.readLong();
        this.priority = in.readInt();
        this.videoId = in.readInt();
        this.mark = in.readString();
        this.dateId = in.readInt();
        this.fullScreen = in.readString();
        this.halfScreen = in.readString();
        this.coverImg = in.readString();
    }

    /**
     * Android finds this field through the exact public static name CREATOR when it rebuilds a
     * StarAct from a Parcel.
     */
    public static final Parcelable.Creator<StarAct> CREATOR = new Parcelable.Creator<StarAct>() {
        public StarAct createFromParcel(Parcel source) {
            return new StarAct(source);
        }

        // Returns an array of nulls of the given size, for the framework to fill.
        public StarAct[] newArray(int size) {
            return new StarAct[size];
        }
    };
}
