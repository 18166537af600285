/*
 * Describes one user with name, image, entry time and fan count, and parcels all five fields in a
 * fixed order. Two instances count as equal when userId matches, whatever the other fields hold.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NotBuyStarInfo implements Parcelable {
    public long userId;
    public String nickName;
    public String userImg;
    public String enterTime;
    public long fansCount;

    public NotBuyStarInfo() {
    }

    protected NotBuyStarInfo(Parcel in) {
        userId = in.readLong();
        nickName = in.readString();
        userImg = in.readString();
        enterTime = in.readString();
        fansCount = in.readLong();
    }

    public static final Creator<NotBuyStarInfo> CREATOR = new Creator<NotBuyStarInfo>() {
        @Override
        public NotBuyStarInfo createFromParcel(Parcel in) {
            return new NotBuyStarInfo(in);
        }

        @Override
        public NotBuyStarInfo[] newArray(int size) {
            return new NotBuyStarInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuits first; otherwise only userId is compared, so hashCode must
        // depend on userId alone to keep hash-based collections consistent.
        boolean result = this == obj;
        if (!result && obj instanceof NotBuyStarInfo) {
            NotBuyStarInfo other = (NotBuyStarInfo) obj;
            result = userId == other.userId;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, the same as Long.hashCode. For userId
        // 4294967297 the shift gives 1, the XOR gives 4294967296, and the int cast yields 0.
        return (int) (userId ^ (userId >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(nickName);
        dest.writeString(userImg);
        dest.writeString(enterTime);
        dest.writeLong(fansCount);
    }
}
