/*
 * Carries the status code of a live message server answer through a Parcel and into logs.
 * writeToParcel writes status, the Parcel constructor reads it back, and toString prints it.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the live message server's answers: the status code (200 is success).
 */
public class LResult implements Parcelable {

    public int status;

    public LResult() {
    }

    /**
     * Protected so subclasses can read status first and then their own fields, in the same order
     * their writeToParcel writes them.
     */
    protected LResult(Parcel in) {
        status = in.readInt();
    }

    public static final Creator<LResult> CREATOR = new Creator<LResult>() {
        @Override
        public LResult createFromParcel(Parcel in) {
            return new LResult(in);
        }

        @Override
        public LResult[] newArray(int size) {
            return new LResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
    }

    @Override
    public String toString() {
        // For example, status 200 prints LResult{status=200}.
        return "LResult{status=" + status + '}';
    }
}
