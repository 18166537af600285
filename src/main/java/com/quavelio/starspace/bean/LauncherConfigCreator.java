/*
 * Rebuilds LauncherConfig objects from a parcel through its protected constructor, and creates
 * arrays of a given size, filled with null, for the platform to fill.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class LauncherConfigCreator implements Parcelable.Creator<LauncherConfig>{
    @Override
    public final LauncherConfig createFromParcel(Parcel parcel) {
        return new LauncherConfig(parcel);
    }

    @Override
    public final LauncherConfig[] newArray(int i) {
        return new LauncherConfig[i];
    }
}
