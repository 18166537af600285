/*
 * Holds one activity record of a star organisation, with its id, owner, media links, place, time
 * window and tag, and lets it move between Android components as a Parcelable. writeToParcel
 * flattens the seventeen fields in a fixed order. The protected Parcel constructor, reached
 * through the StarActCreator in CREATOR, reads them back in that same order, so both lists must be
 * changed together. isAvailable and isNeedTicket turn the integer flags status and needTicket into
 * booleans by comparing each with 1.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 梧桐活动Bean
 */
public class StarAct implements Parcelable {

    /**
     * Values for type; the class never checks type against them, so any int from setType or from a
     * parcel is kept as it is.
     */
    public static final int ACT_VOTE = 1;
    public static final int ACT_LIVE = 2;
    public static final int ACT_MEET = 3;
    public static final int ACT_SIGN = 4;
    public static final int ACT_SHOW = 5;
    public static final int ACT_VISIT = 6;
    public static final int ACT_BROADCAST = 7;
    public static final int ACT_CARNIVAL = 8;
    public static final int ACT_REPORT = 9;
    public static final int ACT_FUNDING = 10;

    /**
     * Android looks up this static field by name to rebuild StarAct objects from a Parcel, and it
     * hands the work to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<StarAct> CREATOR = new StarActCreator();

    /**
     * 梧桐活动id
     */
    private String actId;

    /**
     * 星组织id
     */
    private long userId;

    /**
     * 星组织头像
     */
    private String userImg;

    /**
     * 星组织昵称
     */
    private String nickName;

    /**
     * 星组织类型(1:明星，2:企业，3艺人，4自由人）
     */
    private int userType;

    /**
     * 梧桐活动状态 1正常,0 删除
     */
    private int status;

    /**
     * 梧桐活动缩略图
     */
    private String screenshot;

    /**
     * 梧桐h5 活动链接
     */
    private String activeUrl;

    /**
     * 梧桐活动类型，见 ACT_* 常量
     */
    private int type;

    /**
     * 梧桐活动内容
     */
    private String content;

    /**
     * 梧桐活动城市
     */
    private String city;

    /**
     * 梧桐活动地址
     */
    private String address;

    /**
     * 梧桐活动开始时间
     */
    private String startTime;

    /**
     * 梧桐活动结束时间
     */
    private String endTime;

    /**
     * 梧桐活动是否需要门票（1 需要）
     */
    private int needTicket;

    /**
     * 梧桐活动创建时间
     */
    private String creatTime;
    //活动标签
    private String actTag;

    /**
     * Leaves every field at its Java default, with strings null and numbers 0, so isAvailable and
     * isNeedTicket both return false until the flags are set.
     */
    public StarAct() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel holds no field names,
     * so one read out of step would land userId's long in the wrong slot and shift every later
     * field.
     */
    protected StarAct(Parcel in) {
        actId = in.readString();
        userId = in.readLong();
        userImg = in.readString();
        nickName = in.readString();
        userType = in.readInt();
        status = in.readInt();
        screenshot = in.readString();
        activeUrl = in.readString();
        type = in.readInt();
        content = in.readString();
        city = in.readString();
        address = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        needTicket = in.readInt();
        creatTime = in.readString();
        actTag = in.readString();
    }

    /**
     * 梧桐活动是否可报名
     */
    public boolean isAvailable() {
        // Only the exact value 1 counts: status 0, or any other number such as 2, gives false.
        return status == 1;
    }

    public boolean isNeedTicket() {
        // needTicket 1 gives true; 0, which is the default, or any other value gives false.
        return needTicket == 1;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    /**
     * Stores the raw int; isNeedTicket reads only 1 as needing a ticket.
     */
    public void setNeedTicket(int needTicket) {
        this.needTicket = needTicket;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getUserImg() {
        return userImg;
    }

    public long getUserId() {
        return userId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getActId() {
        return actId;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setActTag(String actTag) {
        this.actTag = actTag;
    }

    public String getActTag() {
        return actTag;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserType() {
        return userType;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public int describeContents() {
        // 0 marks the parcel as carrying no file descriptors, which holds because every field is a
        // string or a number.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back; a new field must
        // be added at the same position in both methods.
        dest.writeString(this.actId);
        dest.writeLong(this.userId);
        dest.writeString(this.userImg);
        dest.writeString(this.nickName);
        dest.writeInt(this.userType);
        dest.writeInt(this.status);
        dest.writeString(this.screenshot);
        dest.writeString(this.activeUrl);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.needTicket);
        dest.writeString(this.creatTime);
        dest.writeString(this.actTag);
    }
}
