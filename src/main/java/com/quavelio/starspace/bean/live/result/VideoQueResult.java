/*
 * Holds a response code and a list of VideoQue items, and writes both to a Parcel and rebuilds
 * them from one.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.bean.live.VideoQue;

import java.util.List;

public class VideoQueResult implements Parcelable {

	public int rtn;
	
	public List<VideoQue> data;

	public VideoQueResult(){
		
	}

    /**
     * Reads in the same order writeToParcel writes, rtn first and then the list; changing either
     * side alone breaks decoding.
     */
    protected VideoQueResult(Parcel in) {
        rtn=in.readInt();
		data= in.createTypedArrayList(VideoQue.CREATOR);
    }

	public static final Creator<VideoQueResult> CREATOR = new VideoQueResultCreator();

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
