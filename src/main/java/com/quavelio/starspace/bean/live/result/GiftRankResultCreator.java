/*
 * Rebuilds GiftRankResult objects from a Parcel through the protected constructor, and allocates
 * typed arrays of them for Parcel array reads.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftRankResultCreator implements Parcelable.Creator<GiftRankResult> {

    @Override
    public final GiftRankResult createFromParcel(Parcel parcel) {
        return new GiftRankResult(parcel);
    }

    @Override
    public final GiftRankResult[] newArray(int size) {
        return new GiftRankResult[size];
    }
}
