/*
 * Mutable holder for fourteen user values that also implements Android's Parcelable, so an
 * instance can be put into an Intent or Bundle. writeToParcel flattens the fields into a Parcel in
 * a fixed order. CREATOR rebuilds an instance by handing the Parcel to the protected constructor,
 * which reads the fields back in that same order. The getters and setters work on the fields
 * directly, with no checks.
 */
package com.quavelio.starspace.module.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CyberStar implements Parcelable {

    private long userId;
    private String nickName;
    private String userImg;
    private int sex;
    /**
     * isFollowed and isLive are stored as int rather than boolean and are parcelled with writeInt,
     * so any int value round-trips unchanged.
     */
    private int isFollowed;
    private int fansCount;
    private String signature;
    private String district;
    private int age;

    private int diamonds;
    private int prises;
    private int followedWangHongsCount; //关注的网红数

    private int isLive;
    private String liveVid;

    public int getAge() {
        return age;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getDistrict() {
        return district;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowedWangHongsCount() {
        return followedWangHongsCount;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public int getIsLive() {
        return isLive;
    }

    public String getLiveVid() {
        return liveVid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPrises() {
        return prises;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowedWangHongsCount(int followedWangHongsCount) {
        this.followedWangHongsCount = followedWangHongsCount;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setLiveVid(String liveVid) {
        this.liveVid = liveVid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPrises(int prises) {
        this.prises = prises;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled content holds no file descriptors, which matches
        // what is written: only a long, ints and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The constructor below reads the same fourteen
        // values in the same sequence, so adding, removing or reordering a field must be done in
        // both places, or every later field is read from the wrong slot.
        dest.writeLong(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.userImg);
        dest.writeInt(this.sex);
        dest.writeInt(this.isFollowed);
        dest.writeInt(this.fansCount);
        dest.writeString(this.signature);
        dest.writeString(this.district);
        dest.writeInt(this.age);
        dest.writeInt(this.diamonds);
        dest.writeInt(this.prises);
        dest.writeInt(this.followedWangHongsCount);
        dest.writeInt(this.isLive);
        dest.writeString(this.liveVid);
    }

    public CyberStar() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order. readString returns null for
     * a string that was written as null, so null strings survive the round trip.
     */
    protected CyberStar(Parcel in) {
        this.userId = in.readLong();
        this.nickName = in.readString();
        this.userImg = in.readString();
        this.sex = in.readInt();
        this.isFollowed = in.readInt();
        this.fansCount = in.readInt();
        this.signature = in.readString();
        this.district = in.readString();
        this.age = in.readInt();
        this.diamonds = in.readInt();
        this.prises = in.readInt();
        this.followedWangHongsCount = in.readInt();
        this.isLive = in.readInt();
        this.liveVid = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray supplies a typed array of the given size with
     * null entries.
     */
    public static final Parcelable.Creator<CyberStar> CREATOR = new Parcelable.Creator<CyberStar>() {
        @Override
        public final CyberStar createFromParcel(Parcel source) {
            return new CyberStar(source);
        }

        @Override
        public final CyberStar[] newArray(int size) {
            return new CyberStar[size];
        }
    };
}
