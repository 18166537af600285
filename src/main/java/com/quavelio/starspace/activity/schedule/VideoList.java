/*
 * Parcelable holder for one entry of the schedule video list: a type, a priority string and a
 * ScheduleVideoDetail, kept in public fields.
 */
package com.quavelio.starspace.activity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoList implements Parcelable {

    public int type;
    public String priority;
    public ScheduleVideoDetail vo;

    /**
     * Reads the fields in the order writeToParcel writes them, type, priority, then vo; changing
     * one side without the other breaks the parcel. vo is loaded with ScheduleVideoDetail's class
     * loader.
     */
    protected VideoList(Parcel in) {
        type = in.readInt();
        priority = in.readString();
        vo = (ScheduleVideoDetail) in.readParcelable(ScheduleVideoDetail.class.getClassLoader());
    }

    public static final Creator<VideoList> CREATOR = new Creator<VideoList>() {
        @Override
        public VideoList createFromParcel(Parcel in) {
            return new VideoList(in);
        }

        @Override
        public VideoList[] newArray(int size) {
            return new VideoList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(priority);
        dest.writeParcelable(vo, flags);
    }
}
