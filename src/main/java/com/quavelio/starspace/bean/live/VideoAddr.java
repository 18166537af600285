/*
 * Holds one play address of a live video and compares by value. equals and hashCode both use type
 * and url, so two addresses parsed separately count as equal. The Parcel methods carry the same
 * two fields, with type first.
 */
package com.quavelio.starspace.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One play address of a live video; type orders the definitions (lowest first).
 */
public class VideoAddr implements Parcelable {

    public int type;
    public String url;

    public VideoAddr() {
    }

    protected VideoAddr(Parcel in) {
        type = in.readInt();
        url = in.readString();
    }

    public static final Creator<VideoAddr> CREATOR = new Creator<VideoAddr>() {
        @Override
        public VideoAddr createFromParcel(Parcel in) {
            return new VideoAddr(in);
        }

        @Override
        public VideoAddr[] newArray(int size) {
            return new VideoAddr[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoAddr)) {
            return false;
        }
        VideoAddr other = (VideoAddr) o;
        // A null url equals only another null url. Matching urls with different types are still
        // different addresses.
        return type == other.type && (url != null ? url.equals(other.url) : other.url == null);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects always hash alike. For example,
        // type 2 with a null url gives 62.
        return 31 * type + (url != null ? url.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
    }
}
