/*
 * Holds one fan record and carries it between components as a Parcelable. The fields are set
 * through plain setters, and CREATOR rebuilds them through the protected Parcel constructor.
 * Writing and reading use one fixed field order, which does not match the order the fields are
 * declared in.
 */
package com.quavelio.starspace.module.star.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 粉丝信息
 */
public class Fans implements Parcelable {

    private long seqid;
    private long userId;
    private long starUserId;
    private String nickName;
    private int sex;
    /**
     * Stored as an int. isSign() treats only 1 as signed, and getIsSign returns the raw value.
     */
    private int isSign;
    private int userType;
    private String userImg;
    private String signature;
    private int vipLevel;

    public Fans() {
    }


    /**
     * Reads must follow writeToParcel exactly. Note that sex, userType and isSign come in that
     * order, not in field order; reordering either side would shift every later value.
     */
    protected Fans(Parcel in) {
        this.seqid = in.readLong();
        this.userId = in.readLong();
        this.starUserId = in.readLong();
        this.nickName = in.readString();
        this.sex = in.readInt();
        this.userType = in.readInt();
        this.isSign = in.readInt();
        this.userImg = in.readString();
        this.signature = in.readString();
        this.vipLevel = in.readInt();
    }


    public int getIsSign() {
        return isSign;
    }


    public String getNickName() {
        return nickName;
    }


    public long getSeqid() {
        return seqid;
    }


    public int getSex() {
        return sex;
    }


    public String getSignature() {
        return signature;
    }


    public long getStarUserId() {
        return starUserId;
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


    public int getVipLevel() {
        return vipLevel;
    }


    /**
     * Any value other than 1, including the default 0, reads as false.
     */
    public boolean isSign() {
        return isSign == 1;
    }


    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public void setSeqid(long seqid) {
        this.seqid = seqid;
    }


    public void setSex(int sex) {
        this.sex = sex;
    }


    public void setSignature(String signature) {
        this.signature = signature;
    }


    public void setStarUserId(long starUserId) {
        this.starUserId = starUserId;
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


    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public int describeContents() {
        // Returns 0, since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same point in Fans(Parcel).
        dest.writeLong(this.seqid);
        dest.writeLong(this.userId);
        dest.writeLong(this.starUserId);
        dest.writeString(this.nickName);
        dest.writeInt(this.sex);
        dest.writeInt(this.userType);
        dest.writeInt(this.isSign);
        dest.writeString(this.userImg);
        dest.writeString(this.signature);
        dest.writeInt(this.vipLevel);
    }

    /**
     * Android finds this static field by name, in order to rebuild Fans objects from a Parcel and
     * to size arrays of them.
     */
    public static final Parcelable.Creator<Fans> CREATOR = new Parcelable.Creator<Fans>() {
        @Override
        public final Fans createFromParcel(Parcel in) {
            return new Fans(in);
        }

        @Override
        public final Fans[] newArray(int size) {
            return new Fans[size];
        }
    };
}
