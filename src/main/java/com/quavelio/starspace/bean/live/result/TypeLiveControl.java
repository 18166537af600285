/*
 * Stores one live-control message in seven public fields and copies it through an Android Parcel,
 * with writeToParcel and the Parcel constructor sharing one field order. An instance from the
 * no-argument constructor holds zeros and nulls until its fields are assigned.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播控制消息
 */
public class TypeLiveControl implements Parcelable {

    public int bs;  //业务类型

    public String co;// 直播间封面

    public long ui;

    public long si;

    public String nn;//昵称

    public String ia;//头像

    public int ty;//控制类型

    public TypeLiveControl() {
    }

    /**
     * The order is int, string, long, long, string, string, int, matching writeToParcel exactly.
     * ui is read before si, so swapping them in only one method silently exchanges the two values.
     */
    protected TypeLiveControl(Parcel in) {
        bs = in.readInt();
        co = in.readString();
        ui = in.readLong();
        si = in.readLong();
        nn = in.readString();
        ia = in.readString();
        ty = in.readInt();
    }

    public static final Creator<TypeLiveControl> CREATOR = new Creator<TypeLiveControl>() {
        @Override
        public TypeLiveControl createFromParcel(Parcel in) {
            return new TypeLiveControl(in);
        }

        @Override
        public TypeLiveControl[] newArray(int size) {
            return new TypeLiveControl[size];
        }
    };

    @Override
    public String toString() {
        return "TypeLiveControl{" +
                "bs=" + bs +
                ", co='" + co + '\'' +
                ", ui=" + ui +
                ", si=" + si +
                ", nn='" + nn + '\'' +
                ", ia='" + ia + '\'' +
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
        dest.writeString(co);
        dest.writeLong(ui);
        dest.writeLong(si);
        dest.writeString(nn);
        dest.writeString(ia);
        dest.writeInt(ty);
    }
}
