/*
 * Carries a live status update in five public fields and copies it through an Android Parcel, with
 * writeToParcel and the Parcel constructor sharing one field order.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播状态消息
 */
public class TypeStatus implements Parcelable {



    public int bs;  //业务类型

    public long  vi;//视频id

    public int st;//状态

    public long tm;

    public int ty;

    public TypeStatus() {
    }

    /**
     * Reads int, long, int, long, int, mirroring writeToParcel. Because the int and long widths
     * alternate, any reordering shifts every later value.
     */
    protected TypeStatus(Parcel in) {
        bs = in.readInt();
        vi = in.readLong();
        st = in.readInt();
        tm = in.readLong();
        ty = in.readInt();
    }

    /**
     * Android looks up this public static field by name when unparceling.
     */
    public static final Creator<TypeStatus> CREATOR = new Creator<TypeStatus>() {
        @Override
        public TypeStatus createFromParcel(Parcel in) {
            return new TypeStatus(in);
        }

        @Override
        public TypeStatus[] newArray(int size) {
            return new TypeStatus[size];
        }
    };

    @Override
    public String toString() {
        return "TypeStatus{" +
                "bs=" + bs +
                ", vi=" + vi +
                ", st=" + st +
                ", tm=" + tm +
                ", ty=" + ty +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bs);
        dest.writeLong(vi);
        dest.writeInt(st);
        dest.writeLong(tm);
        dest.writeInt(ty);
    }
}
