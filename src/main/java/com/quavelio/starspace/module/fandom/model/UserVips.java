/*
 * Holds a total and a current count plus a list of Long ids, parceled as two ints followed by the
 * list.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserVips implements Parcelable {

    public int totalNums;
    public int currentNums;

    public List<Long> vips;

    public UserVips() {
    }

    /**
     * readList fills the fresh ArrayList, so a vips list written as null is read back as an empty
     * list rather than null.
     */
    protected UserVips(Parcel in) {
        totalNums = in.readInt();
        currentNums = in.readInt();
        vips = new ArrayList<Long>();
        in.readList(vips, Long.class.getClassLoader());
    }

    public static final Creator<UserVips> CREATOR = new Creator<UserVips>() {
        @Override
        public UserVips createFromParcel(Parcel in) {
            return new UserVips(in);
        }

        @Override
        public UserVips[] newArray(int size) {
            return new UserVips[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalNums);
        dest.writeInt(currentNums);
        // writeList tags each element with its type, which readList uses to rebuild the Longs.
        dest.writeList(vips);
    }
}
