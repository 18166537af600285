/*
 * Holds one row of a gift ranking for a star and passes it between Android components as a
 * Parcelable. Every field is written and read back in declaration order.
 */
package com.quavelio.starspace.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftRank implements Parcelable {
    public String rankNo;
    public String starImg;
    public String starName;
    public int isActiveStarPage;
    public String giftStarDiamonds;
    public String starId;
    public String vedioId;
    public boolean myGiftFlag;

    public GiftRank() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rankNo);
        dest.writeString(this.starImg);
        dest.writeString(this.starName);
        dest.writeInt(this.isActiveStarPage);
        dest.writeString(this.giftStarDiamonds);
        dest.writeString(this.starId);
        dest.writeString(this.vedioId);
        // The flag travels as an int, 1 for true and 0 for false, and the reader counts only 1 as
        // true.
        dest.writeInt(myGiftFlag ? 1 : 0);
    }

    /**
     * Reads in the same sequence that writeToParcel writes, so any change to one side must be
     * mirrored on the other.
     */
    protected GiftRank(Parcel in) {
        this.rankNo = in.readString();
        this.starImg = in.readString();
        this.starName = in.readString();
        this.isActiveStarPage = in.readInt();
        this.giftStarDiamonds = in.readString();
        this.starId = in.readString();
        this.vedioId = in.readString();
        this.myGiftFlag = 1 == in.readInt();
    }

    public static final Parcelable.Creator<GiftRank> CREATOR = new Parcelable.Creator<GiftRank>() {
        @Override
        public GiftRank createFromParcel(Parcel source) {
            return new GiftRank(source);
        }

        @Override
        public GiftRank[] newArray(int size) {
            return new GiftRank[size];
        }
    };
}
