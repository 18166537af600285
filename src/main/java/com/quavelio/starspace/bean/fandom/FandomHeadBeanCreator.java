/*
 * Rebuilds FandomHeadBean objects from a Parcel through the protected constructor and makes
 * FandomHeadBean arrays of a given size for CREATOR.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

final class FandomHeadBeanCreator implements Parcelable.Creator<FandomHeadBean> {
    FandomHeadBeanCreator() {
    }

    public final FandomHeadBean createFromParcel(Parcel source) {
        return new FandomHeadBean(source);
    }

    public final FandomHeadBean[] newArray(int size) {
        return new FandomHeadBean[size];
    }
}
