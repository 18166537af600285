/*
 * Rebuilds ForumInfo objects from a Parcel through the protected constructor and makes ForumInfo
 * arrays of the requested size.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

final class ForumInfoCreator implements Parcelable.Creator<ForumInfo> {
    ForumInfoCreator() {
    }

    public final ForumInfo createFromParcel(Parcel source) {
        return new ForumInfo(source);
    }

    public final ForumInfo[] newArray(int size) {
        return new ForumInfo[size];
    }
}
