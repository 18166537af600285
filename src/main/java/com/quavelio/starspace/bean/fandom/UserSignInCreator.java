/*
 * Rebuilds a UserSignIn from a Parcel and makes typed arrays; UserSignIn.CREATOR exposes it.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 　用户在簽到
 */

final class UserSignInCreator implements Parcelable.Creator<UserSignIn> {
    public final UserSignIn createFromParcel(Parcel in) {
        return new UserSignIn(in);
    }

    public final UserSignIn[] newArray(int size) {
        return new UserSignIn[size];
    }
}
