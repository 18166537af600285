/*
 * Carries a user's moderation context in a group: user, group and star ids, an action type, and
 * six 0/1 permission flags. It is parceled with the ids and type first and the flags last, and the
 * constructor must read them back in that same order.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPermissionInfo implements Parcelable {
    /**
     * Only userId is boxed; groupId and starId are strings, so all three can be null, each carried
     * through by writeValue or writeString.
     */
    public Long userId;
    public String groupId;
    public int type; //屏蔽类型（0：用户禁言操作，1：取消禁言，2：拉黑用户，3，取消拉黑操作）
    public String starId;

    public int delcomment; // 是否有删除评论权限 0 没有 1 有
    public int stick;      // 是否有置顶权限 0 没有 1 有
    public int deltopic;    // 是否有删除帖子权限 0 没有 1 有
    public int light;       // 是否有标明星权限 0 没有 1 有
    public int black;       // 是否有拉黑用户权限 0 没有 1 有
    public int muzzle;      // 是否有禁言用户权限 0 没有 1 有

    public UserPermissionInfo() {
    }

    /**
     * Reads userId, groupId, type and starId, then the six flags in the order delcomment, stick,
     * deltopic, light, black, muzzle; reordering any of them would silently swap permissions.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    /**
     * Android looks up this field by name to rebuild instances.
     */
    public static final Creator<UserPermissionInfo> CREATOR = new Creator<UserPermissionInfo>() {
        @Override
        public UserPermissionInfo createFromParcel(Parcel in) {
            return new UserPermissionInfo(in);
        }

        @Override
        public UserPermissionInfo[] newArray(int size) {
            return new UserPermissionInfo[size];
        }
    };

    @Override
    public String toString() {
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
}
