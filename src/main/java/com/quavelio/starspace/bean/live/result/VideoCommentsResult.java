/*
 * Wraps an int rtn and a list of VideoComments and copies both through an Android Parcel. The list
 * elements are rebuilt with VideoComments.CREATOR.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.bean.live.VideoComments;

import java.util.List;

/**
 * 评论列表结果
 */
public class VideoCommentsResult implements Parcelable {

    public int rtn;
    public List<VideoComments> data;

    /**
     * Leaves rtn at 0 and data null.
     */
    public VideoCommentsResult() {
    }

    protected VideoCommentsResult(Parcel in) {
        rtn = in.readInt();
        // A list written as null reads back as null, so data cannot be assumed non-null after
        // unparceling.
        data = in.createTypedArrayList(VideoComments.CREATOR);
    }

    public static final Creator<VideoCommentsResult> CREATOR = new Creator<VideoCommentsResult>() {
        @Override
        public VideoCommentsResult createFromParcel(Parcel in) {
            return new VideoCommentsResult(in);
        }

        @Override
        public VideoCommentsResult[] newArray(int size) {
            return new VideoCommentsResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rtn);
        dest.writeTypedList(data);
    }
}
