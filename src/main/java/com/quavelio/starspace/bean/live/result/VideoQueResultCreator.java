/*
 * Rebuilds VideoQueResult objects from a Parcel through the protected constructor, and allocates
 * typed arrays of them for Parcel array reads.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoQueResultCreator implements Parcelable.Creator<VideoQueResult> {

    @Override
    public final VideoQueResult createFromParcel(Parcel parcel) {
        return new VideoQueResult(parcel);
    }

    @Override
    public final VideoQueResult[] newArray(int size) {
        return new VideoQueResult[size];
    }
}
