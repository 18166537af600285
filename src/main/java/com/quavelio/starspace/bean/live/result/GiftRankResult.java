/*
 * Holds a response code and a list of GiftRank items, and writes both to a Parcel and rebuilds
 * them from one.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.bean.live.GiftRank;

import java.util.List;

public class GiftRankResult implements Parcelable {

	public int rtn;
	
	public List<GiftRank> data;

	public GiftRankResult(){
		
	}

    /**
     * Reads in the same order writeToParcel writes, rtn first and then the list; changing either
     * side alone breaks decoding.
     */
    protected GiftRankResult(Parcel in) {
        rtn=in.readInt();
		data= in.createTypedArrayList(GiftRank.CREATOR);
    }

	public static final Creator<GiftRankResult> CREATOR = new GiftRankResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(rtn);
        parcel.writeTypedList(data);
    }
}
