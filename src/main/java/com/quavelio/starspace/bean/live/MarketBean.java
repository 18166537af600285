/*
 * Carries two display texts, two H5 URLs and one long time point for a live video, and passes them
 * between Android components as a Parcelable. Callers fill it through setters, and the fields read
 * back unchanged through getters. The only logic is the parcel round trip, which depends on the
 * writer and the reader agreeing slot for slot.
 */
package com.quavelio.starspace.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All five fields are parceled. The write order differs from the declaration order.
 */
public class MarketBean implements Parcelable {

    private String vedioPauseLiveText;
    private String userWaitingLiveStarText;
    private long h5OrPlayChangeTimePoint;
    private String placeholderH5Url;
    private String appVedioShareH5Url;

    public String getVedioPauseLiveText() {
        return vedioPauseLiveText;
    }

    public long getH5OrPlayChangeTimePoint() {
        return h5OrPlayChangeTimePoint;
    }

    public String getPlaceholderH5Url() {
        return placeholderH5Url;
    }

    public String getUserWaitingLiveStarText() {
        return userWaitingLiveStarText;
    }

    public void setVedioPauseLiveText(String vedioPauseLiveText) {
        this.vedioPauseLiveText = vedioPauseLiveText;
    }

    public void setUserWaitingLiveStarText(String userWaitingLiveStarText) {
        this.userWaitingLiveStarText = userWaitingLiveStarText;
    }

    public void setH5OrPlayChangeTimePoint(long h5OrPlayChangeTimePoint) {
        this.h5OrPlayChangeTimePoint = h5OrPlayChangeTimePoint;
    }

    public void setPlaceholderH5Url(String placeholderH5Url) {
        this.placeholderH5Url = placeholderH5Url;
    }

    public String getAppVedioShareH5Url() {
        return appVedioShareH5Url;
    }

    public void setAppVedioShareH5Url(String appVedioShareH5Url) {
        this.appVedioShareH5Url = appVedioShareH5Url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long goes first and the four strings follow in this exact sequence. The Parcel
        // constructor reads them in the same order, so a field added or moved here must be added
        // or moved there too. Otherwise later strings land in the wrong fields.
        dest.writeLong(this.h5OrPlayChangeTimePoint);
        dest.writeString(this.placeholderH5Url);
        dest.writeString(this.userWaitingLiveStarText);
        dest.writeString(this.appVedioShareH5Url);
        dest.writeString(this.vedioPauseLiveText);
    }

    public MarketBean() {
    }

    /**
     * Mirrors writeToParcel slot for slot. readLong must stay first, because reading a string
     * where the long was written would misread every value after it.
     */
    protected MarketBean(Parcel in) {
        this.h5OrPlayChangeTimePoint = in.readLong();
        this.placeholderH5Url = in.readString();
        this.userWaitingLiveStarText = in.readString();
        this.appVedioShareH5Url = in.readString();
        this.vedioPauseLiveText = in.readString();
    }

    /**
     * Android finds this field by name to rebuild MarketBean instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<MarketBean> CREATOR =
            new Parcelable.Creator<MarketBean>() {
        @Override
        public MarketBean createFromParcel(Parcel source) {
            return new MarketBean(source);
        }

        @Override
        public MarketBean[] newArray(int size) {
            return new MarketBean[size];
        }
    };
}
