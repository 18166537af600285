/*
 * Holds one message record with eleven public fields. Its first ten fields match the gift
 * message's layout, and it ends in the string ts instead of gift details. writeToParcel writes the
 * fields in declaration order, and the Parcel constructor, called from CREATOR, reads them back in
 * that order.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeQue implements Parcelable {

    public int bs;  //业务类型

    public long si; //发送人ID

    public long tm;

    public String co;// 直播间封面

    public long ui;

    public int vl;

    public String nn;//发送人昵称

    public String ia;//发送人头像

    public long vi;//视频id

    public int ut;

    public String ts;

    public TypeQue() {
    }

    /**
     * Each read must match the type written at the same position. A long read where an int was
     * written consumes extra bytes and corrupts every later field.
     */
    protected TypeQue(Parcel in) {
        bs = in.readInt();
        si = in.readLong();
        tm = in.readLong();
        co = in.readString();
        ui = in.readLong();
        vl = in.readInt();
        nn = in.readString();
        ia = in.readString();
        vi = in.readLong();
        ut = in.readInt();
        ts = in.readString();
    }

    public static final Creator<TypeQue> CREATOR = new Creator<TypeQue>() {
        @Override
        public TypeQue createFromParcel(Parcel in) {
            return new TypeQue(in);
        }

        @Override
        public TypeQue[] newArray(int size) {
            return new TypeQue[size];
        }
    };

    /**
     * String fields appear in single quotes and numbers appear bare.
     */
    @Override
    public String toString() {
        return "TypeQue{" +
                "bs=" + bs +
                ", si=" + si +
                ", tm=" + tm +
                ", co='" + co + '\'' +
                ", ui=" + ui +
                ", vl=" + vl +
                ", nn='" + nn + '\'' +
                ", ia='" + ia + '\'' +
                ", vi=" + vi +
                ", ut=" + ut +
                ", ts='" + ts + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bs);
        dest.writeLong(si);
        dest.writeLong(tm);
        dest.writeString(co);
        dest.writeLong(ui);
        dest.writeInt(vl);
        dest.writeString(nn);
        dest.writeString(ia);
        dest.writeLong(vi);
        dest.writeInt(ut);
        dest.writeString(ts);
    }
}
