/*
 * Parcelable wrapper around an int return code and a list of gifts, so a gift list can travel
 * through a Parcel. The Parcel constructor reads rtn and then data, the same order in which
 * writeToParcel writes them.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.bean.live.Gift;

import java.util.List;

/**
 * 礼物列表
 */
public class GiftResult implements Parcelable {

    public int rtn;
    public List<Gift> data;

    public GiftResult() {
    }

    protected GiftResult(Parcel in) {
        rtn = in.readInt();
        // A list written as null comes back as null rather than empty.
        data = in.createTypedArrayList(Gift.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rtn);
        dest.writeTypedList(data);
    }

    public static final Creator<GiftResult> CREATOR = new Creator<GiftResult>() {
        @Override
        public GiftResult createFromParcel(Parcel in) {
            return new GiftResult(in);
        }

        @Override
        public GiftResult[] newArray(int size) {
            return new GiftResult[size];
        }
    };
}
