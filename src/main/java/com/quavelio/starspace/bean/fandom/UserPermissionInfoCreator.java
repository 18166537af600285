/*
 * Rebuilds a UserPermissionInfo from a Parcel and makes typed arrays; UserPermissionInfo.CREATOR
 * exposes it.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

final class UserPermissionInfoCreator implements Parcelable.Creator<UserPermissionInfo> {
    public final UserPermissionInfo createFromParcel(Parcel in) {
        return new UserPermissionInfo(in);
    }

    public final UserPermissionInfo[] newArray(int size) {
        return new UserPermissionInfo[size];
    }
}
