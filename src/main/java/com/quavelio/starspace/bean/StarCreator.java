/*
 * Rebuilds Star objects from a parcel through its public Parcel constructor and returns arrays of
 * the requested size, filled with null.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class StarCreator implements Parcelable.Creator<Star>{
    @Override
    public final Star createFromParcel(Parcel source) {
        return new Star(source);
    }

    @Override
    public final Star[] newArray(int size) {
        return new Star[size];
    }
}
