/*
 * Holds one VIP entry for a user, with its dates, day count and images, and lets Android pass it
 * between components as a Parcelable. writeToParcel and the Parcel constructor write and read the
 * nine fields in the same order, so the two must change together.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VipListInfo implements Parcelable {
    public Long userId;
    public String nickName;
    public String userImg;
    public int userType;
    public String startDate;
    public String expireDate;
    public String firstStartTime;
    public int totalDays;
    public String vipImg;

    @Override
    public String toString() {
        return "VipListInfo{" +
            "userId=" + userId +
            ", nickName='" + nickName + '\'' +
            ", userImg='" + userImg + '\'' +
            ", userType=" + userType +
            ", startDate='" + startDate + '\'' +
            ", expireDate='" + expireDate + '\'' +
            ", firstStartTime='" + firstStartTime + '\'' +
            ", totalDays=" + totalDays +
            ", vipImg='" + vipImg + '\'' +
            '}';
    }

    public VipListInfo(){}


    protected VipListInfo(Parcel in) {
        // userId is a boxed Long written with writeValue, so a null id survives the round trip
        // instead of failing as an unboxed readLong would.
        userId = (Long) in.readValue(Long.class.getClassLoader());
        nickName = in.readString();
        userImg = in.readString();
        userType = in.readInt();
        startDate = in.readString();
        expireDate = in.readString();
        firstStartTime = in.readString();
        totalDays = in.readInt();
        vipImg = in.readString();
    }


    /**
     * The Parcelable framework finds this static CREATOR by name to rebuild objects and arrays
     * from a Parcel.
     */
    public static final Creator<VipListInfo> CREATOR = new Creator<VipListInfo>() {
        @Override
        public VipListInfo createFromParcel(Parcel source) {
            return new VipListInfo(source);
        }

        @Override
        public VipListInfo[] newArray(int size) {
            return new VipListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor exactly; swapping any two same-typed fields
        // would silently put values in the wrong fields.
        dest.writeValue(userId);
        dest.writeString(nickName);
        dest.writeString(userImg);
        dest.writeInt(userType);
        dest.writeString(startDate);
        dest.writeString(expireDate);
        dest.writeString(firstStartTime);
        dest.writeInt(totalDays);
        dest.writeString(vipImg);
    }
}
