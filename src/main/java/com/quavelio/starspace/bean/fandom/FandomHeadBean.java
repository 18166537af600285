/*
 * Holds the header data of a fan group: group and star ids, names, description, icon, fan and
 * topic counts, status and sign-in fields. It moves across Android components as a Parcelable. The
 * protected Parcel constructor and writeToParcel process the eleven fields in one shared order,
 * and CREATOR hands parcel reads to FandomHeadBeanCreator.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 粉丝组头部信息
 */
public class FandomHeadBean implements Parcelable {


    /**
     * groupId : 1
     * starId : 1
     * starName : 某个明星
     * groupName : 某个明星粉丝团
     * groupDesc : 粉丝组简单描述
     * groupIcon : 粉丝组图标
     * fans : 100
     * topics : 1000
     * status : 粉丝组状态，1为正常，0为被屏蔽
     * isSign : 是否已签到 0未签到 1已签到
     * signDays : 幸运粉丝天数
     */

    public Long groupId;
    public Long starId;
    public String starName;
    public String groupName;
    public String groupDesc;
    public String groupIcon;
    public int fans;
    public int topics;
    public int status;
    public int isSign;
    public int signDays;

    public FandomHeadBean() {
    }

    protected FandomHeadBean(Parcel in) {
        // groupId and starId are boxed Longs read with readValue, so a null written on the other
        // side stays null instead of becoming 0.
        groupId = (Long) in.readValue(Long.class.getClassLoader());
        starId = (Long) in.readValue(Long.class.getClassLoader());
        starName = in.readString();
        groupName = in.readString();
        groupDesc = in.readString();
        groupIcon = in.readString();
        fans = in.readInt();
        topics = in.readInt();
        status = in.readInt();
        isSign = in.readInt();
        signDays = in.readInt();
    }

    /**
     * Debug text of every field, with the strings in single quotes.
     */
    @Override
    public String toString() {
        return "FandomHeadBean{" +
                "groupId=" + groupId +
                ", starId=" + starId +
                ", starName='" + starName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupDesc='" + groupDesc + '\'' +
                ", groupIcon='" + groupIcon + '\'' +
                ", fans=" + fans +
                ", topics=" + topics +
                ", status=" + status +
                ", isSign=" + isSign +
                ", signDays=" + signDays +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: the two Long ids go first through
        // writeValue, then four strings, then five ints.
        dest.writeValue(groupId);
        dest.writeValue(starId);
        dest.writeString(starName);
        dest.writeString(groupName);
        dest.writeString(groupDesc);
        dest.writeString(groupIcon);
        dest.writeInt(fans);
        dest.writeInt(topics);
        dest.writeInt(status);
        dest.writeInt(isSign);
        dest.writeInt(signDays);
    }

    public static final Parcelable.Creator<FandomHeadBean> CREATOR = new FandomHeadBeanCreator();
}
