/*
 * Rebuilds BannerInfo objects from a Parcel through the protected constructor and makes BannerInfo
 * arrays of a given size for BannerInfo.CREATOR.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerInfoCreator implements Parcelable.Creator<BannerInfo> {
    BannerInfoCreator() {
    }

    public final BannerInfo createFromParcel(Parcel source) {
        return new BannerInfo(source);
    }

    public final BannerInfo[] newArray(int size) {
        return new BannerInfo[size];
    }
}
