/*
 * Rebuilds StarAct objects from a Parcel through their protected constructor and makes typed
 * arrays for StarAct.CREATOR.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class StarActCreator implements Parcelable.Creator<StarAct> {
    StarActCreator() {
    }

    public final StarAct createFromParcel(Parcel source) {
        return new StarAct(source);
    }

    public final StarAct[] newArray(int size) {
        return new StarAct[size];
    }
}
