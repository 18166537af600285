/*
 * Carries settings from the back end for one video: follow and banned flags, a monitor flag with
 * its id string, a diamond count and a banned message. It copies them through a Parcel. The fields
 * are private and reached through getter and setter pairs. The Parcel constructor reads the fields
 * in the same order writeToParcel writes them.
 */
package com.quavelio.starspace.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 后台设置, 是否关注和是否被禁言
 */

public class VideoInfoAttr implements Parcelable {
    public static final Creator<VideoInfoAttr> CREATOR = new Creator<VideoInfoAttr>() {
        @Override
        public VideoInfoAttr createFromParcel(Parcel in) {
            return new VideoInfoAttr(in);
        }

        @Override
        public VideoInfoAttr[] newArray(int size) {
            return new VideoInfoAttr[size];
        }
    };
    /**
     * The fields start as false or zero, so an instance built with the no-arg constructor and
     * never set reports not followed, not banned and not monitoring.
     */
    private boolean isFollowed = false;
    private boolean isBanned = false;
    private boolean isMonitor = false;
    private int diamonds;
    private String monitorIds;
    private String bannedStr;

    public VideoInfoAttr() {
    }

    /**
     * The three flags come first as one byte each, with non-zero meaning true, then diamonds, then
     * the two strings; this order must match writeToParcel.
     */
    protected VideoInfoAttr(Parcel in) {
        this.isFollowed = in.readByte() != 0;
        this.isBanned = in.readByte() != 0;
        this.isMonitor = in.readByte() != 0;
        this.diamonds = in.readInt();
        this.monitorIds = in.readString();
        this.bannedStr = in.readString();
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public void setBanned(boolean banned) {
        isBanned = banned;
    }

    public String getBannedStr() {
        return bannedStr;
    }

    public void setBannedStr(String bannedStr) {
        this.bannedStr = bannedStr;
    }

    public boolean isMonitor() {
        return isMonitor;
    }

    public void setMonitor(boolean monitor) {
        isMonitor = monitor;
    }

    public String getMonitorIds() {
        return monitorIds;
    }

    public void setMonitorIds(String monitorIds) {
        this.monitorIds = monitorIds;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    /**
     * isIsFollowed and setIsFollowed read and write the same isFollowed field as isFollowed and
     * setFollowed, so either pair gives the same result.
     */
    public boolean isIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean followed) {
        isFollowed = followed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 bytes because the reading side only tests for non-zero.
        dest.writeByte(this.isFollowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBanned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMonitor ? (byte) 1 : (byte) 0);
        dest.writeInt(this.diamonds);
        dest.writeString(this.monitorIds);
        dest.writeString(this.bannedStr);
    }

    @Override
    public String toString() {
        return "VideoInfoAttr{" +
                "isFollowed=" + isFollowed +
                ", isBanned=" + isBanned +
                ", isMonitor=" + isMonitor +
                ", diamonds=" + diamonds +
                ", monitorIds='" + monitorIds + '\'' +
                ", bannedStr='" + bannedStr + '\'' +
                '}';
    }
}
