/*
 * Holds one user's rights inside one fan group as a Parcelable, with each right kept as an int
 * flag. The Parcel constructor and writeToParcel handle the ten fields in the same order, and
 * CREATOR hands incoming parcels to UserPermissionInfoCreator, which calls that constructor.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 　用户在该粉吧内的权限
 */

public class UserPermissionInfo implements Parcelable {

    /**
     * Boxed, so it can be null; writeValue and readValue keep that null across the parcel.
     */
    public Long userId;
    ///粉吧id
    public String groupId;
    ///用户类型
    public int type;
    ///该用户所管理的明星id
    public String starId;
    ///是否可删除评论(0表否 1表是
    public int delcomment;
    ///是否可置顶(0表否 1表是
    public int stick;
    ///是否可删除话题(0表否 1表是
    public int deltopic;
    ///是否可亮灯(0表否 1表是
    public int light;
    ///是否可拉黑(0表否 1表是
    public int black;
    ///是否可禁言(0表否 1表是
    public int muzzle;

    /**
     * Android looks up this public static field by its name, CREATOR, to rebuild the object.
     */
    public static final Creator<UserPermissionInfo> CREATOR = new UserPermissionInfoCreator();

    /**
     * Reads in the same order writeToParcel writes; a new flag has to go at the same position on
     * both sides, or every later flag is read from the wrong slot.
     */
    protected UserPermissionInfo(Parcel in) {
        userId = (Long) in.readValue(Long.class.getClassLoader());
        groupId = in.readString();
        type = in.readInt();
        starId = in.readString();
        delcomment = in.readInt();
        stick = in.readInt();
        deltopic = in.readInt();
        light = in.readInt();
        black = in.readInt();
        muzzle = in.readInt();
    }

    public UserPermissionInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints the raw int flags, so 1 shows as 1 and not as true.
        return "UserPermissionInfo{" +
                "userId=" + userId +
                ", groupId='" + groupId + '\'' +
                ", type=" + type +
                ", starId='" + starId + '\'' +
                ", delcomment=" + delcomment +
                ", stick=" + stick +
                ", deltopic=" + deltopic +
                ", light=" + light +
                ", black=" + black +
                ", muzzle=" + muzzle +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here fixes the layout the Parcel constructor expects: userId first, then
        // groupId, type, starId and the six flags.
        dest.writeValue(userId);
        dest.writeString(groupId);
        dest.writeInt(type);
        dest.writeString(starId);
        dest.writeInt(delcomment);
        dest.writeInt(stick);
        dest.writeInt(deltopic);
        dest.writeInt(light);
        dest.writeInt(black);
        dest.writeInt(muzzle);
    }
}
