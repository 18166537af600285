/*
 * Carries the result of an order check between screens as a Parcelable. writeToParcel writes the
 * thirteen fields in declaration order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The order is the whole contract: a field added or moved must
 * change both methods together, or every later field is read from the wrong slot.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of an order check. paid 1 means paid. orderType 0 is a diamond top-up (balance and
 * balanceChange), 1 and 2 are VIP orders (tips, growth, level, expiry and the star).
 */
public class BuyVipResult implements Parcelable {

    public int paid;
    public int orderType;
    public int balance;
    public int balanceChange;
    public int growth;
    public int vipLevel;
    public String tips1;
    public String tips2;
    public String linkUrl;
    public String expireDate;
    public long starUserId;
    public String nickName;
    public String msg;

    /**
     * Leaves every int at 0 and every reference at null, for results filled in field by field.
     */
    public BuyVipResult() {
    }

    protected BuyVipResult(Parcel in) {
        paid = in.readInt();
        orderType = in.readInt();
        balance = in.readInt();
        balanceChange = in.readInt();
        growth = in.readInt();
        vipLevel = in.readInt();
        tips1 = in.readString();
        tips2 = in.readString();
        linkUrl = in.readString();
        expireDate = in.readString();
        // starUserId is the only long. Reading it with readInt would shift every string read after
        // it.
        starUserId = in.readLong();
        nickName = in.readString();
        msg = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a Parcel, and
     * newArray supplies typed arrays.
     */
    public static final Creator<BuyVipResult> CREATOR = new Creator<BuyVipResult>() {
        @Override
        public BuyVipResult createFromParcel(Parcel in) {
            return new BuyVipResult(in);
        }

        @Override
        public BuyVipResult[] newArray(int size) {
            return new BuyVipResult[size];
        }
    };

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paid);
        dest.writeInt(orderType);
        dest.writeInt(balance);
        dest.writeInt(balanceChange);
        dest.writeInt(growth);
        dest.writeInt(vipLevel);
        dest.writeString(tips1);
        dest.writeString(tips2);
        dest.writeString(linkUrl);
        dest.writeString(expireDate);
        dest.writeLong(starUserId);
        dest.writeString(nickName);
        dest.writeString(msg);
    }
}
