/*
 * Holds a short forum user record, with user id, name, avatar link, type and group id, and moves
 * it through Android Parcels. writeToParcel and the protected Parcel constructor handle the five
 * fields in the same order, and CREATOR hands parcel reads to ForumInfoCreator.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

public class ForumInfo implements Parcelable {

    /**
     * userId : 721321
     * userName : 某某某作
     * avater50 : 头像url
     * type : 2
     * groupId : 敬请期待
     */

    public Long userId;
    public String userName;
    public String avater50;
    public int type;
    public Long groupId;

    public ForumInfo() {
    }

    protected ForumInfo(Parcel in) {
        // Both Long ids go through readValue and writeValue, which keep a null as null; the ids
        // sit first and last, around the name, avatar and type.
        userId = (Long) in.readValue(Long.class.getClassLoader());
        userName = in.readString();
        avater50 = in.readString();
        type = in.readInt();
        groupId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "ForumInfo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", avater50='" + avater50 + '\'' +
                ", type=" + type +
                ", groupId=" + groupId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeString(userName);
        dest.writeString(avater50);
        dest.writeInt(type);
        dest.writeValue(groupId);
    }

    public static final Parcelable.Creator<ForumInfo> CREATOR = new ForumInfoCreator();
}
