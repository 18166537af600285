/*
 * Parcelable holder for two lists of Star objects, active and VIP, which are written and read in
 * that order. Both lists are null until they are set or read from a parcel.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.module.star.model.Star;

import java.util.List;

public class StarResult implements Parcelable {

    public List<Star> activeStars;
    public List<Star> vipStars;

    public StarResult() {
    }

    protected StarResult(Parcel in) {
        // Reads must follow the write order: active first, then VIP. Swapping either side would
        // swap the two lists.
        activeStars = in.createTypedArrayList(Star.CREATOR);
        vipStars = in.createTypedArrayList(Star.CREATOR);
    }

    public static final Creator<StarResult> CREATOR = new Creator<StarResult>() {
        @Override
        public StarResult createFromParcel(Parcel in) {
            return new StarResult(in);
        }

        @Override
        public StarResult[] newArray(int size) {
            return new StarResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(activeStars);
        dest.writeTypedList(vipStars);
    }
}
