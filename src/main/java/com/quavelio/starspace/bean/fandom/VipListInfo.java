/*
 * Holds one entry of a membership list as a Parcelable: the user's identity, the membership period
 * dates, the total days and an image. The protected Parcel constructor reads the nine fields in
 * the same order writeToParcel writes them, and CREATOR sends parcels to VipListInfoCreator, which
 * calls that constructor.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员信息
 *
 */

public class VipListInfo implements Parcelable {
    /**
     * Android locates this factory by the field name CREATOR; it is declared before the fields,
     * but that has no effect on the parcel layout.
     */
    public static final Creator<VipListInfo> CREATOR = new VipListInfoCreator();
    ///用户id
    public Long userId;
    ///昵称
    public String nickName;
    ///头像
    public String userImg;
    ///用户类型
    public int userType;
    ///设置开始时间
    public String startDate;
    ///设置到期时间
    public String expireDate;
    ///首次设置时间
    public String firstStartTime;
    ///开通总天数
    public int totalDays;
    ///会员图片
    public String vipImg;

    /**
     * The boxed userId is read with readValue, so a null written by writeValue comes back as null;
     * the rest must follow writeToParcel's order position by position.
     */
    protected VipListInfo(Parcel in) {
        userId = (Long) in.readValue(Long.class.getClassLoader());
        nickName = in.readString();
        userImg = in.readString();
        userType = in.readInt();
        startDate = in.readString();
        expireDate = in.readString();
        firstStartTime = in.readString();
        totalDays = in.readInt();
        // Dates are carried as plain strings, so this class does no date parsing or checks such as
        // whether the start date comes before the expiry date.
        vipImg = in.readString();
    }

    public VipListInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixes the layout the constructor reads: userId, two strings, userType, three date
        // strings, totalDays and vipImg.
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
