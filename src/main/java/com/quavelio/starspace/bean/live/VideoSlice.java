/*
 * Describes one group of playback slices: a type code, a total duration and a list of SliceElement
 * items. It copies them through a Parcel. VideoDetail keeps a list of these in backPlayAddr.
 */
package com.quavelio.starspace.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 切片视频
 */
public class VideoSlice implements Parcelable {

    public static final Creator<VideoSlice> CREATOR = new Creator<VideoSlice>() {
        @Override
        public VideoSlice createFromParcel(Parcel in) {
            return new VideoSlice(in);
        }

        @Override
        public VideoSlice[] newArray(int size) {
            return new VideoSlice[size];
        }
    };

    //视频类型
    public int type;

    //视频切片总时长
    public int totalDuration;

    //切片列表
    public List<SliceElement> data;

    public VideoSlice() {
    }

    /**
     * Reads type, then totalDuration, then the typed list, matching writeToParcel's order; a list
     * written as null comes back as null.
     */
    protected VideoSlice(Parcel in) {
        type = in.readInt();
        totalDuration = in.readInt();
        data = in.createTypedArrayList(SliceElement.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(totalDuration);
        dest.writeTypedList(data);
    }
}
