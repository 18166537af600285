/*
 * Rebuilds StarContent objects from a Parcel through the protected constructor, and allocates
 * StarContent arrays of the requested size for StarContent.CREATOR.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class StarContentCreator implements Parcelable.Creator<StarContent> {
    StarContentCreator() {
    }

    public final StarContent createFromParcel(Parcel source) {
        return new StarContent(source);
    }

    public final StarContent[] newArray(int size) {
        return new StarContent[size];
    }
}
