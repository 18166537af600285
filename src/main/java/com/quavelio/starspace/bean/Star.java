/*
 * Represents a star's profile with counters, gift and VIP details, filled from JSON by Gson and
 * passed between Android components as a Parcelable. Two Star objects are equal when their uid
 * matches, and hashCode folds that same uid, so sets and maps treat one star as one key whatever
 * its other fields. writeToParcel and the Parcel constructor share one field order. askable,
 * vipImg and hasUnReadMsg are outside that order and come back as false, null and false after
 * unparceling.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Star implements Parcelable {

    /**
     * Gson fills uid from the JSON key userId and portrait from userImg; the fields without
     * annotations use their own names as keys.
     */
    @SerializedName("userId")
    private long uid;
    private String nickName;
    @SerializedName("userImg")
    private String portrait;
    private int sex;//性别
    private int isFollowed; //是否关注
    private int fanTopicsCount;
    private int xbDynamicCount; //明星动态数量
    private String backgroundImg; //背景图
    private int fansCount; //粉丝数
    private int dynamicCount; //动态数量
    private int editorDynamicCount; // 编辑动态数量
    private int movieCount; //电影数量
    private int picCount; //写真数量
    /**
     * fandomId is a long and goes through writeLong and readLong, so values beyond the int range
     * survive parceling.
     */
    private long fandomId;
    private String nameSpell;
    private int isSign; // 是否签约艺人（1：签约旗下，0：非签约旗下）
    private int priority;
    private String enterTime; //加入星空间时间 单位：毫秒
    private String enterImg; //加入星空间展示图
    private String giftName; // 点亮礼物名称
    private String giftImg; // 点亮礼物图标
    private int supportCount; // 点亮星空间礼物数量
    private int isVip;// 是否是vip
    private String vipImg;// 用户是vip用户时有这项字段，为vip等级图

    private boolean askable;//是否有粉丝问卷 true:有 false:无

    /**
     * Public field that is read and written directly; unlike the private fields it has no
     * accessors.
     */
    public boolean hasUnReadMsg;//voicemail未读消息

    /**
     * Leaves all ints at 0 and all references null, so isFollowed(), isSign() and isVip() start
     * false; Gson can use this constructor when building a Star from JSON.
     */
    public Star() {
    }

    /**
     * Takes boxed values that are unboxed on assignment, so passing null for any Long or Integer
     * argument throws NullPointerException, while String arguments may be null. It does not set
     * askable, isSign or vipImg, which stay false, 0 and null.
     */
    public Star(Long uid, String nickName, String portrait, Integer sex, Integer isFollowed, Integer fanTopicsCount
            , Integer xbDynamicCount, String backgroundImg, Integer fansCount, Integer dynamicCount, Integer editorDynamicCount
            , Integer movieCount, Integer picCount, Long fandomId, String nameSpell, Integer priority
            , String enterTime, String enterImg, String giftName, String giftImg, Integer supportCount
            , Integer isVip) {
        this.uid = uid;
        this.nickName = nickName;
        this.portrait = portrait;
        this.sex = sex;
        this.isFollowed = isFollowed;
        this.fanTopicsCount = fanTopicsCount;
        this.xbDynamicCount = xbDynamicCount;
        this.backgroundImg = backgroundImg;
        this.fansCount = fansCount;
        this.dynamicCount = dynamicCount;
        this.editorDynamicCount = editorDynamicCount;
        this.movieCount = movieCount;
        this.picCount = picCount;
        this.fandomId = fandomId;
        this.nameSpell = nameSpell;
        this.priority = priority;
        this.enterTime = enterTime;
        this.enterImg = enterImg;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.supportCount = supportCount;
        this.isVip = isVip;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrayal) {
        this.portrait = portrayal;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Boxes the stored int, so the result is never null; isFollowed() instead reduces it to true
     * only for 1.
     */
    public Integer getIsFollowed() {
        return isFollowed;
    }

    public boolean isFollowed() {
        return isFollowed == 1;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getEditorDynamicCount() {
        return editorDynamicCount;
    }

    public void setEditorDynamicCount(int editorDynamicCount) {
        this.editorDynamicCount = editorDynamicCount;
    }

    public void setAskable(boolean askable) {
        this.askable = askable;
    }

    public int getFanTopicsCount() {
        return fanTopicsCount;
    }

    public void setFanTopicsCount(int fanTopicsCount) {
        this.fanTopicsCount = fanTopicsCount;
    }

    public int getXbDynamicCount() {
        return xbDynamicCount;
    }

    public void setXbDynamicCount(int xbDynamicCount) {
        this.xbDynamicCount = xbDynamicCount;
    }

    public boolean isAskable() {
        return askable;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public int getMovieCount() {
        return movieCount;
    }

    public void setMovieCount(int movieCount) {
        this.movieCount = movieCount;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public long getFandomId() {
        return fandomId;
    }

    public void setFandomId(long fandomId) {
        this.fandomId = fandomId;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    /**
     * Example: an isSign of 1 gives true, while 0 or any other value gives false.
     */
    public boolean isSign() {
        return isSign == 1;
    }

    public Integer getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getEnterImg() {
        return enterImg;
    }

    public void setEnterImg(String enterImg) {
        this.enterImg = enterImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    /**
     * Same rule as isSign: only an isVip of 1 counts as VIP.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * Accessor names say VipImage, but the backing field, and so its default JSON key, is vipImg.
     */
    public String getVipImage() {
        return vipImg;
    }

    public void setVipImage(String vipImage) {
        this.vipImg = vipImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Star)) return false;

        Star star = (Star) o;

        // Compares primitive longs with ==, so no boxing or null check is involved.
        return this.uid == star.uid;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into 32 bits by XOR of its high and low halves, matching equals
        // because both depend only on uid. Example: uid 4294967297 has halves 1 and 1, so the
        // result is 0, the same as for uid 0.
        return (int) (uid ^ (uid >>> 32));
    }

    @Override
    public String toString() {
        return "Star{" +
                "uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", portrait='" + portrait + '\'' +
                ", sex=" + sex +
                ", isFollowed=" + isFollowed +
                ", fanTopicsCount=" + fanTopicsCount +
                ", xbDynamicCount=" + xbDynamicCount +
                ", backgroundImg='" + backgroundImg + '\'' +
                ", fansCount=" + fansCount +
                ", dynamicCount=" + dynamicCount +
                ", editorDynamicCount=" + editorDynamicCount +
                ", movieCount=" + movieCount +
                ", picCount=" + picCount +
                ", fandomId=" + fandomId +
                ", nameSpell='" + nameSpell + '\'' +
                ", isSign=" + isSign +
                ", priority=" + priority +
                ", enterTime='" + enterTime + '\'' +
                ", enterImg='" + enterImg + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftImg='" + giftImg + '\'' +
                ", supportCount=" + supportCount +
                ", isVip=" + isVip +
                ", vipImg='" + vipImg + '\'' +
                '}';
    }

    /**
     * Public, unlike the parcel constructors of the other beans, and reads in the same order
     * writeToParcel writes. uid and fandomId are the only longs, so moving any read past a
     * neighbour of another type would misalign everything after it.
     */
    public Star(Parcel in) {
        uid = in.readLong();
        nickName = in.readString();
        portrait = in.readString();
        sex = in.readInt();
        isFollowed = in.readInt();
        fanTopicsCount = in.readInt();
        xbDynamicCount = in.readInt();
        backgroundImg = in.readString();
        fansCount = in.readInt();
        dynamicCount = in.readInt();
        editorDynamicCount = in.readInt();
        movieCount = in.readInt();
        picCount = in.readInt();
        fandomId = in.readLong();
        nameSpell = in.readString();
        isSign = in.readInt();
        priority = in.readInt();
        enterTime = in.readString();
        enterImg = in.readString();
        giftName = in.readString();
        giftImg = in.readString();
        supportCount = in.readInt();
        isVip = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nickName);
        dest.writeString(portrait);
        dest.writeInt(sex);
        dest.writeInt(isFollowed);
        dest.writeInt(fanTopicsCount);
        dest.writeInt(xbDynamicCount);
        dest.writeString(backgroundImg);
        dest.writeInt(fansCount);
        dest.writeInt(dynamicCount);
        dest.writeInt(editorDynamicCount);
        dest.writeInt(movieCount);
        dest.writeInt(picCount);
        dest.writeLong(fandomId);
        dest.writeString(nameSpell);
        dest.writeInt(isSign);
        dest.writeInt(priority);
        dest.writeString(enterTime);
        dest.writeString(enterImg);
        dest.writeString(giftName);
        dest.writeString(giftImg);
        dest.writeInt(supportCount);
        dest.writeInt(isVip);
    }

    /**
     * Android requires this field name; StarCreator behind it calls the public Parcel constructor.
     */
    public static final Creator<Star> CREATOR = new StarCreator();
}
