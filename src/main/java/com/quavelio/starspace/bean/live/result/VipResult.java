/*
 * Bundles two typed lists and a string array and copies them through an Android Parcel. Writing
 * and reading both follow the order memberPrices, privileges, diamondPrices.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.bean.Diamond;
import com.quavelio.starspace.bean.Price;

import java.util.List;

public class VipResult implements Parcelable {

    public List<Price> memberPrices;

    public String[] privileges;

    public List<Diamond> diamondPrices;

    public VipResult() {
    }

    protected VipResult(Parcel in) {
        // Each list is rebuilt with its element type's CREATOR and the array with
        // createStringArray. Any of the three comes back null if it was null when written.
        memberPrices = in.createTypedArrayList(Price.CREATOR);
        privileges = in.createStringArray();
        diamondPrices = in.createTypedArrayList(Diamond.CREATOR);
    }

    public static final Creator<VipResult> CREATOR = new Creator<VipResult>() {
        @Override
        public VipResult createFromParcel(Parcel in) {
            return new VipResult(in);
        }

        @Override
        public VipResult[] newArray(int size) {
            return new VipResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(memberPrices);
        dest.writeStringArray(privileges);
        dest.writeTypedList(diamondPrices);
    }
}
