/*
 * Holds a forum user's id, name, avatar, role type, group id and VIP level and title, and moves
 * them across Android components as a Parcelable through writeToParcel and the constructor that
 * CREATOR calls.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ForumInfo implements Parcelable {

    /**
     * userId and groupId are boxed so either can be null; they go through writeValue and
     * readValue, which keep the null, while the int fields default to 0.
     */
    public Long userId;
    public String userName;
    public String avater50; // 头像
    public int type;        // 0 明星 1 为系统管理员的分贝 2 为系统管理员用户
    public Long groupId;
    public int vipLevel;
    public String vipTitle;
    public int userType; // 0、普通用户；	1、明星	2、管理员；	3、vip

    public ForumInfo() {
    }

    /**
     * Reads mirror writeToParcel: userId, userName, avater50, type, groupId, vipLevel, vipTitle, userType.
     */
    protected ForumInfo(Parcel in) {
        userId = (Long) in.readValue(Long.class.getClassLoader());
        userName = in.readString();
        avater50 = in.readString();
        type = in.readInt();
        groupId = (Long) in.readValue(Long.class.getClassLoader());
        vipLevel = in.readInt();
        vipTitle = in.readString();
        userType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the order the Parcel constructor reads; the two boxed ids use writeValue and the
     * other fields use typed writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeString(userName);
        dest.writeString(avater50);
        dest.writeInt(type);
        dest.writeValue(groupId);
        dest.writeInt(vipLevel);
        dest.writeString(vipTitle);
        dest.writeInt(userType);
    }

    /**
     * Android looks up this static field by name to recreate ForumInfo objects and arrays of them.
     */
    public static final Creator<ForumInfo> CREATOR = new Creator<ForumInfo>() {
        @Override
        public ForumInfo createFromParcel(Parcel in) {
            return new ForumInfo(in);
        }

        @Override
        public ForumInfo[] newArray(int size) {
            return new ForumInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ForumInfo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", avater50='" + avater50 + '\'' +
                ", type=" + type +
                ", groupId=" + groupId +
                ", vipLevel=" + vipLevel +
                ", userType=" + userType +
                '}';
    }
}
