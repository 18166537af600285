/*
 * Holds a ranking snapshot made of three scalar fields plus a list of TypeRankItem entries, all
 * copied through an Android Parcel. The list is written with writeTypedList and rebuilt with
 * TypeRankItem.CREATOR, so each entry is flattened by its own writeToParcel.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 排行榜
 */
public class TypeRank implements Parcelable{

    public int bs;  //业务类型

    public long tm;

    public long  vi;//视频id

    public List<TypeRankItem> rks;//榜单

    public TypeRank() {
    }

    protected TypeRank(Parcel in) {
        bs = in.readInt();
        tm = in.readLong();
        vi = in.readLong();
        // A list written as null comes back null rather than empty. Each element is rebuilt by
        // TypeRankItem's Parcel constructor.
        rks = in.createTypedArrayList(TypeRankItem.CREATOR);
    }

    public static final Creator<TypeRank> CREATOR = new Creator<TypeRank>() {
        @Override
        public TypeRank createFromParcel(Parcel in) {
            return new TypeRank(in);
        }

        @Override
        public TypeRank[] newArray(int size) {
            return new TypeRank[size];
        }
    };

    @Override
    public String toString() {
        return "TypeRank{" +
                "bs=" + bs +
                ", tm=" + tm +
                ", vi=" + vi +
                ", rks=" + rks +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bs);
        dest.writeLong(tm);
        dest.writeLong(vi);
        dest.writeTypedList(rks);
    }
}
