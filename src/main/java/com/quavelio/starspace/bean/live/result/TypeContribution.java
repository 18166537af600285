/*
 * Parcelable record of four scalar fields plus a nested list of TypeFansItem entries. The list is
 * written last with writeTypedList and rebuilt with TypeFansItem.CREATOR, so each entry goes
 * through that class's own parcel methods.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TypeContribution implements Parcelable {

    public int bs; /* 消息类型 */
    public long tm; /* 消息发送时间 */
    public long vi; /* 视频ID */
    public int to; /* 累计贡献总值 */
    public List<TypeFansItem> fn;  /* 当前直播贡献度排名列表 */

    public TypeContribution() {
    }

    protected TypeContribution(Parcel in) {
        bs = in.readInt();
        tm = in.readLong();
        vi = in.readLong();
        to = in.readInt();
        // A null fn list is written as null and read back as null, while an empty list comes back
        // empty, so callers must check for null before iterating.
        fn = in.createTypedArrayList(TypeFansItem.CREATOR);
    }

    public static final Creator<TypeContribution> CREATOR = new Creator<TypeContribution>() {
        @Override
        public TypeContribution createFromParcel(Parcel in) {
            return new TypeContribution(in);
        }

        @Override
        public TypeContribution[] newArray(int size) {
            return new TypeContribution[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TypeContribution{" +
                "bs=" + bs +
                ", tm=" + tm +
                ", vi=" + vi +
                ", to=" + to +
                ", fn=" + fn +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bs);
        dest.writeLong(tm);
        dest.writeLong(vi);
        dest.writeInt(to);
        dest.writeTypedList(fn);
    }
}
