/*
 * Describes a fan group's header: group and star ids and names, description, icon, fan and topic
 * counts, frozen status, and the viewer's sign-in flag and day count. It is a Parcelable whose
 * writeToParcel and Parcel constructor share one field order, so a new field has to go in at the
 * same position in both.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FandomHeadBean implements Parcelable {

    /**
     * Both ids are boxed Longs, written with writeValue, so a null id survives a parcel round trip
     * instead of turning into 0.
     */
    public Long groupId;
    public Long starId;

    public String starName;
    public String groupName;

    public String groupDesc;
    public String groupIcon;

    public int fans;
    public int topics;

    public int status; // 0 正常  1 冻结
    public int isSign; // 0 未签到 1 已签到

    public int signDays;

    public FandomHeadBean() {
    }

    /**
     * Reads groupId and starId first, then the four strings, then the five ints, mirroring
     * writeToParcel; for example, swapping the fans and topics reads here would silently exchange
     * the two counts.
     */
    protected FandomHeadBean(Parcel in) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    /**
     * Used by Android to rebuild instances and arrays of them from a parcel.
     */
    public static final Creator<FandomHeadBean> CREATOR = new Creator<FandomHeadBean>() {
        @Override
        public FandomHeadBean createFromParcel(Parcel in) {
            return new FandomHeadBean(in);
        }

        @Override
        public FandomHeadBean[] newArray(int size) {
            return new FandomHeadBean[size];
        }
    };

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
}
