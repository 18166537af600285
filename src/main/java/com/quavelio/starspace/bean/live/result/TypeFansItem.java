/*
 * Parcelable record of eight public fields, two strings and six numbers, that TypeContribution
 * nests in its fn list. The Parcel constructor reads the fields in the order writeToParcel writes
 * them, and toString prints them in that order.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 粉丝贡献度排名
 */
public class TypeFansItem implements Parcelable {
    public long ui;
    public int se;
    public int ut;
    public int vl;
    public String nn;
    public String ia;
    public int rk;
    public int dm;

    public TypeFansItem() {
    }

    /**
     * ui is the only long and is read first; changing its type or position would misalign all
     * seven fields after it.
     */
    protected TypeFansItem(Parcel in) {
        ui = in.readLong();
        se = in.readInt();
        ut = in.readInt();
        vl = in.readInt();
        nn = in.readString();
        ia = in.readString();
        rk = in.readInt();
        dm = in.readInt();
    }

    public static final Creator<TypeFansItem> CREATOR = new Creator<TypeFansItem>() {
        @Override
        public TypeFansItem createFromParcel(Parcel in) {
            return new TypeFansItem(in);
        }

        @Override
        public TypeFansItem[] newArray(int size) {
            return new TypeFansItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TypeFansItem{" +
                "ui=" + ui +
                ", se=" + se +
                ", ut=" + ut +
                ", vl=" + vl +
                ", nn='" + nn + '\'' +
                ", ia='" + ia + '\'' +
                ", rk=" + rk +
                ", dm=" + dm +
                '}';
    }

    /**
     * The layout is one long, then three ints, two strings and two more ints; the Parcel
     * constructor must keep this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ui);
        dest.writeInt(se);
        dest.writeInt(ut);
        dest.writeInt(vl);
        dest.writeString(nn);
        dest.writeString(ia);
        dest.writeInt(rk);
        dest.writeInt(dm);
    }
}
