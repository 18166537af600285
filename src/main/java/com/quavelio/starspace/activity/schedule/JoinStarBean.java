/*
 * Holds one joined user's id, nickname and image address, and is Parcelable so it can travel in an
 * Intent or Bundle. writeToParcel writes id, nickname, image in that order and the Parcel
 * constructor reads them back in that same order, so both must change together.
 */
package com.quavelio.starspace.activity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinStarBean implements Parcelable {

    private long   userId;
    private String nickName;
    private String userImg;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(nickName);
        dest.writeString(userImg);
    }

    /**
     * Lets callers build an empty bean and fill it through the setters.
     */
    public JoinStarBean() {
    }

    protected JoinStarBean(Parcel in) {
        this.userId = in.readLong();
        this.nickName = in.readString();
        this.userImg = in.readString();
    }

    /**
     * Android looks up this exact field name to rebuild beans from a Parcel.
     */
    public static final Creator<JoinStarBean> CREATOR = new Creator<JoinStarBean>() {
        @Override
        public JoinStarBean createFromParcel(Parcel source) {
            return new JoinStarBean(source);
        }

        @Override
        public JoinStarBean[] newArray(int size) {
            return new JoinStarBean[size];
        }
    };
}
