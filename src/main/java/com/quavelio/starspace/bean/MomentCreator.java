/*
 * Rebuilds Moment objects from a parcel through its protected constructor and supplies arrays of
 * the requested size, filled with null.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MomentCreator implements Parcelable.Creator<Moment>{
    @Override
    public final Moment createFromParcel(Parcel parcel) {
        return new Moment(parcel);
    }

    @Override
    public final Moment[] newArray(int i) {
        return new Moment[i];
    }
}
