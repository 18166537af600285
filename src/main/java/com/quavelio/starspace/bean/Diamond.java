/*
 * Holds one diamond top-up option and passes it through a Parcel. writeToParcel writes productId,
 * price, name and recommand, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A diamond top-up option: product id, price in fen, name, and recommand 1 for the preselected one.
 */
public class Diamond implements Parcelable {

    public String productId;
    public int price;
    public String name;
    public int recommand;

    public Diamond() {
    }

    /**
     * The reads must mirror writeToParcel exactly (string, int, string, int), or the values land
     * in the wrong fields.
     */
    protected Diamond(Parcel in) {
        productId = in.readString();
        price = in.readInt();
        name = in.readString();
        recommand = in.readInt();
    }

    public static final Creator<Diamond> CREATOR = new Creator<Diamond>() {
        @Override
        public Diamond createFromParcel(Parcel in) {
            return new Diamond(in);
        }

        @Override
        public Diamond[] newArray(int size) {
            return new Diamond[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeInt(price);
        dest.writeString(name);
        dest.writeInt(recommand);
    }
}
