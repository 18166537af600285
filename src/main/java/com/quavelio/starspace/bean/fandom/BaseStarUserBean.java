/*
 * Holds basic profile data for a star or user account, such as id, type, name, avatar, counts,
 * sex, signature and a blackUser flag. It passes between Android components as a Parcelable: the
 * protected Parcel constructor reads the eleven fields in the order writeToParcel writes them, and
 * CREATOR routes parcel reads to BaseStarUserBeanCreator.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 明星或用户基础信息
 */
public class BaseStarUserBean implements Parcelable {


    /**
     * userId : 用户id
     * isYear : 0
     * userType : 1
     * nickName : star账号
     * userImg : 头像url
     * followedStarsCount : 50
     * topicsCount : 5
     * fandomsCount : 10
     * sex : 0
     * signature : 星组织标签
     * blackUser : false
     */

    public Long userId;
    public int isYear;
    public int userType;
    public String nickName;
    public String userImg;
    public int followedStarsCount;
    public int topicsCount;
    public int fandomsCount;
    public int sex;
    public String signature;
    public boolean blackUser;

    public BaseStarUserBean() {
    }

    protected BaseStarUserBean(Parcel in) {
        // userId is a boxed Long, so readValue is used to carry a null across intact.
        userId = (Long) in.readValue(Long.class.getClassLoader());
        isYear = in.readInt();
        userType = in.readInt();
        nickName = in.readString();
        userImg = in.readString();
        followedStarsCount = in.readInt();
        topicsCount = in.readInt();
        fandomsCount = in.readInt();
        sex = in.readInt();
        signature = in.readString();
        // blackUser travels as one byte: writeToParcel sends 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        blackUser = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "BaseStarUserBean{" +
                "userId=" + userId +
                ", isYear=" + isYear +
                ", userType=" + userType +
                ", nickName='" + nickName + '\'' +
                ", userImg='" + userImg + '\'' +
                ", followedStarsCount=" + followedStarsCount +
                ", topicsCount=" + topicsCount +
                ", fandomsCount=" + fandomsCount +
                ", sex=" + sex +
                ", signature='" + signature + '\'' +
                ", blackUser=" + blackUser +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly; writeValue keeps a null userId null
        // on the other side.
        dest.writeValue(userId);
        dest.writeInt(isYear);
        dest.writeInt(userType);
        dest.writeString(nickName);
        dest.writeString(userImg);
        dest.writeInt(followedStarsCount);
        dest.writeInt(topicsCount);
        dest.writeInt(fandomsCount);
        dest.writeInt(sex);
        dest.writeString(signature);
        dest.writeByte(blackUser ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<BaseStarUserBean> CREATOR = new BaseStarUserBeanCreator();
}
