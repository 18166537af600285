/*
 * Holds one ranking entry as four public fields and flattens them for an Android Parcel. TypeRank
 * writes and reads a list of these entries through CREATOR.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜详情
 */
public class TypeRankItem implements Parcelable {
    public long si;

    public String sn;

    public String sg;

    public int dn;

    public TypeRankItem() {
    }

    /**
     * Reads a long, a string, a string and an int, the order writeToParcel uses. Because TypeRank
     * stores entries back to back in one parcel, a mismatch here also corrupts the entries that
     * follow.
     */
    protected TypeRankItem(Parcel in) {
        si = in.readLong();
        sn = in.readString();
        sg = in.readString();
        dn = in.readInt();
    }

    public static final Creator<TypeRankItem> CREATOR = new Creator<TypeRankItem>() {
        @Override
        public TypeRankItem createFromParcel(Parcel in) {
            return new TypeRankItem(in);
        }

        @Override
        public TypeRankItem[] newArray(int size) {
            return new TypeRankItem[size];
        }
    };

    /**
     * Prints all four fields, and TypeRank's toString uses it for each list element.
     */
    @Override
    public String toString() {
        return "TypeRankItem{" +
                "si=" + si +
                ", sn='" + sn + '\'' +
                ", sg='" + sg + '\'' +
                ", dn=" + dn +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(si);
        dest.writeString(sn);
        dest.writeString(sg);
        dest.writeInt(dn);
    }
}
