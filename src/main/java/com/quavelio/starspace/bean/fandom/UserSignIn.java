/*
 * Holds a user's sign-in record as a Parcelable: the state flag, a day count and the last sign-in
 * date kept as a string. The Parcel constructor reads the four fields in the order writeToParcel
 * writes them, and CREATOR passes parcels to UserSignInCreator.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 　用户在簽到
 */

public class UserSignIn implements Parcelable {

    /**
     * Boxed, so a missing id stays null; writeValue and readValue carry that null through the
     * parcel.
     */
    public Long userId;
    //0 未签到 1 已签到
    public int signInState;
    public int signInDays;
    /**
     * Kept as a plain string; nothing in this class parses it or checks its format.
     */
    public String lastSignInDate;
    public static final Creator<UserSignIn> CREATOR = new UserSignInCreator();

    public UserSignIn() {
    }

    /**
     * Reads in the same order writeToParcel writes them.
     */
    protected UserSignIn(Parcel in) {
        userId = (Long) in.readValue(Long.class.getClassLoader());
        signInState = in.readInt();
        signInDays = in.readInt();
        lastSignInDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "UserSignIn{" +
                "userId=" + userId +
                ", signInState=" + signInState +
                ", signInDays=" + signInDays +
                ", lastSignInDate='" + lastSignInDate + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor.
        dest.writeValue(userId);
        dest.writeInt(signInState);
        dest.writeInt(signInDays);
        dest.writeString(lastSignInDate);
    }
}
