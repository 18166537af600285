/*
 * Holds ten room-related values as public fields and moves them through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. toString prints every field.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间信息消息
 */
public class TypeHost implements Parcelable{

    public int bs;  //业务类型

    public long  vi;//视频id

    public String ia; //直播间主人头像

    public String nn; //直播间主播昵称

    public String sr;

    public String co;// 直播封面

    public String mav;

    public String miv;

    public int ti;

    public long tm;

    public TypeHost() {
    }

    /**
     * Reads an int, a long, six strings, an int and a long, mirroring writeToParcel. Any mismatch
     * in order or type misaligns all later fields.
     */
    protected TypeHost(Parcel in) {
        bs = in.readInt();
        vi = in.readLong();
        ia = in.readString();
        nn = in.readString();
        sr = in.readString();
        co = in.readString();
        mav = in.readString();
        miv = in.readString();
        ti = in.readInt();
        tm = in.readLong();
    }

    /**
     * Parcel reconstruction finds this field by its exact name, so it must stay public, static and
     * called CREATOR.
     */
    public static final Creator<TypeHost> CREATOR = new Creator<TypeHost>() {
        @Override
        public TypeHost createFromParcel(Parcel in) {
            return new TypeHost(in);
        }

        @Override
        public TypeHost[] newArray(int size) {
            return new TypeHost[size];
        }
    };

    @Override
    public String toString() {
        return "TypeHost{" +
                "bs=" + bs +
                ", vi=" + vi +
                ", ia='" + ia + '\'' +
                ", nn='" + nn + '\'' +
                ", sr='" + sr + '\'' +
                ", co='" + co + '\'' +
                ", mav='" + mav + '\'' +
                ", miv='" + miv + '\'' +
                ", ti=" + ti +
                ", tm=" + tm +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bs);
        dest.writeLong(vi);
        dest.writeString(ia);
        dest.writeString(nn);
        dest.writeString(sr);
        dest.writeString(co);
        dest.writeString(mav);
        dest.writeString(miv);
        dest.writeInt(ti);
        dest.writeLong(tm);
    }
}
