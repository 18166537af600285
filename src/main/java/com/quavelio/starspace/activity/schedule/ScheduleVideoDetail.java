/*
 * A VideoDetail extended with a video id and a play address, and able to travel in a Parcel. Both
 * extra fields follow the superclass's data, written in the same order the Parcel constructor
 * reads them.
 */
package com.quavelio.starspace.activity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.bean.live.VideoDetail;

/**
 * 行程关联视频的详细信息
 */

public class ScheduleVideoDetail extends VideoDetail implements Parcelable {

    public long videoId;
    public String playaddr;

    public static final Creator<ScheduleVideoDetail> CREATOR = new Creator<ScheduleVideoDetail>() {
        @Override
        public final ScheduleVideoDetail createFromParcel(Parcel in) {
            return new ScheduleVideoDetail(in);
        }

        @Override
        public final ScheduleVideoDetail[] newArray(int size) {
            return new ScheduleVideoDetail[size];
        }
    };

    /**
     * The reads must match writeToParcel: superclass fields first, then videoId, then playaddr.
     */
    protected ScheduleVideoDetail(Parcel in) {
        super(in);
        videoId = in.readLong();
        playaddr=in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(videoId);
        dest.writeString(playaddr);
    }
}
