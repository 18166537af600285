/*
 * Wraps one URL of a recorded live video slice so it can pass through a Parcel. writeToParcel
 * writes the URL string, and CREATOR rebuilds an instance through the Parcel constructor, which
 * reads that string back.
 */
package com.quavelio.starspace.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of a recorded live video slice.
 */
public class SliceElement implements Parcelable {

    public String url;

    public SliceElement() {
    }

    protected SliceElement(Parcel in) {
        // Reads the single string that writeToParcel writes; a null url survives the round trip
        // because Parcel strings may be null.
        url = in.readString();
    }

    public static final Creator<SliceElement> CREATOR = new Creator<SliceElement>() {
        @Override
        public SliceElement createFromParcel(Parcel in) {
            return new SliceElement(in);
        }

        @Override
        public SliceElement[] newArray(int size) {
            return new SliceElement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
