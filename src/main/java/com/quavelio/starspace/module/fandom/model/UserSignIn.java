/*
 * Holds a user's sign-in state, day count and last sign-in date, parceled as the boxed userId,
 * then two ints, then the date string, in that order.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSignIn implements Parcelable {

    /**
     * Boxed, so a null id survives the parcel through writeValue and readValue.
     */
    public Long userId;
    public int signInState; // 0 已签到，1 签到
    public int signInDays;  // 签到天数
    public String lastSignInDate; // 上一次签到的日期 (yyyyMMdd)

    public UserSignIn() {
    }

    /**
     * Mirrors writeToParcel's order; the date stays a string, so no date parsing happens here.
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeInt(signInState);
        dest.writeInt(signInDays);
        dest.writeString(lastSignInDate);
    }

    /**
     * Looked up by Android to recreate instances.
     */
    public static final Creator<UserSignIn> CREATOR = new Creator<UserSignIn>() {
        @Override
        public UserSignIn createFromParcel(Parcel in) {
            return new UserSignIn(in);
        }

        @Override
        public UserSignIn[] newArray(int size) {
            return new UserSignIn[size];
        }
    };

    @Override
    public String toString() {
        return "UserSignIn{" +
                "userId=" + userId +
                ", signInState=" + signInState +
                ", signInDays=" + signInDays +
                ", lastSignInDate='" + lastSignInDate + '\'' +
                '}';
    }
}
