/*
 * Holds one pricing option in public ints and strings. It parcels months through presentMonths as
 * six ints, three strings and one more int, in a fixed order that the Parcel constructor reads
 * back identically.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Price  implements Parcelable {

    public int months;
    public int originalPrice;
    public int price;
    public int ticketLimit;
    public int selected;
    public int recommend;
    public String action;
    public String slogan;
    public String description;
    public int presentMonths;
    public String giveRule;
    public String giveRuleDesc;

    public Price() {
    }

    /**
     * Reads in writeToParcel's order; presentMonths comes after the three strings, so it must stay
     * last in both methods.
     */
    protected Price(Parcel in) {
        months = in.readInt();
        originalPrice = in.readInt();
        price = in.readInt();
        ticketLimit = in.readInt();
        selected = in.readInt();
        recommend = in.readInt();
        action = in.readString();
        slogan = in.readString();
        description = in.readString();
        presentMonths = in.readInt();
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    /**
     * Returns 0 because no parcelled value is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints action first, then the numeric fields, slogan, description and presentMonths;
        // strings appear in single quotes, and a null one as 'null'.
        return "Price{" +
                "action='" + action + '\'' +
                ", months=" + months +
                ", originalPrice=" + originalPrice +
                ", price=" + price +
                ", ticketLimit=" + ticketLimit +
                ", selected=" + selected +
                ", recommend=" + recommend +
                ", slogan='" + slogan + '\'' +
                ", description='" + description + '\'' +
                ", presentMonths=" + presentMonths +
                '}';
    }

    /**
     * Writes pair with reads by position alone, since a Parcel keeps no field names; writing
     * action before recommend, for example, would make the reader take string data as recommend's
     * int and shift everything after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(months);
        dest.writeInt(originalPrice);
        dest.writeInt(price);
        dest.writeInt(ticketLimit);
        dest.writeInt(selected);
        dest.writeInt(recommend);
        dest.writeString(action);
        dest.writeString(slogan);
        dest.writeString(description);
        dest.writeInt(presentMonths);
    }
}
