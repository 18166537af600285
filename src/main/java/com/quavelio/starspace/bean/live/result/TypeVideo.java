/*
 * Carries a video update made of ten numeric fields and one string, and copies it through an
 * Android Parcel. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor, reached via CREATOR, reads them back in that order. The no-argument constructor
 * leaves every number at 0 and mo null.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新视频的一些消息
 */
public class TypeVideo implements Parcelable{

    public int bs;  //业务类型

    public long vi;//视频id

    public int pn;

    public int au;

    public int qn;

    public int vn;

    public int cn;

    public long tm;

    public int dc;

    public String mo;

    public int pnn;

    public TypeVideo() {
    }

    /**
     * The only string, mo, is read tenth, between the ints dc and pnn. Adding a field means
     * inserting its read and its write at the same position.
     */
    protected TypeVideo(Parcel in) {
        bs = in.readInt();
        vi = in.readLong();
        pn = in.readInt();
        au = in.readInt();
        qn = in.readInt();
        vn = in.readInt();
        cn = in.readInt();
        tm = in.readLong();
        dc = in.readInt();
        mo = in.readString();
        pnn = in.readInt();
    }

    public static final Creator<TypeVideo> CREATOR = new Creator<TypeVideo>() {
        @Override
        public TypeVideo createFromParcel(Parcel in) {
            return new TypeVideo(in);
        }

        @Override
        public TypeVideo[] newArray(int size) {
            return new TypeVideo[size];
        }
    };

    @Override
    public String toString() {
        return "TypeVideo{" +
                "bs=" + bs +
                ", vi=" + vi +
                ", pn=" + pn +
                ", au=" + au +
                ", qn=" + qn +
                ", vn=" + vn +
                ", cn=" + cn +
                ", tm=" + tm +
                ", dc=" + dc +
                ", mo='" + mo + '\'' +
                ", pnn=" + pnn +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bs);
        dest.writeLong(vi);
        dest.writeInt(pn);
        dest.writeInt(au);
        dest.writeInt(qn);
        dest.writeInt(vn);
        dest.writeInt(cn);
        dest.writeLong(tm);
        dest.writeInt(dc);
        dest.writeString(mo);
        dest.writeInt(pnn);
    }
}
