/*
 * Parcelable record of fourteen public fields, with a no-argument constructor and a Parcel
 * constructor only. The Parcel constructor reads the fields in the exact order writeToParcel
 * writes them. No toString is defined, so logging shows the default Object form.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeChat implements Parcelable {

    public int bs;
    public long si;
    public long tm;
    public int ct;
    public String co;
    public long ui;
    public String nn;
    public String ia;
    public long vi;
    public int ut;
    public String ts;
    public String gn;
    public long gi;
    public int gs;

    public TypeChat() {
    }


    protected TypeChat(Parcel in) {
        bs = in.readInt();
        si = in.readLong();
        tm = in.readLong();
        // ct sits between tm and co in the parcel and is read and written as an int.
        ct = in.readInt();
        co = in.readString();
        ui = in.readLong();
        nn = in.readString();
        ia = in.readString();
        vi = in.readLong();
        ut = in.readInt();
        ts = in.readString();
        gn = in.readString();
        gi = in.readLong();
        gs = in.readInt();
    }

    public static final Creator<TypeChat> CREATOR = new Creator<TypeChat>() {
        @Override
        public TypeChat createFromParcel(Parcel in) {
            return new TypeChat(in);
        }

        @Override
        public TypeChat[] newArray(int size) {
            return new TypeChat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same field sequence as the Parcel constructor. A new field must go in the same
     * position in both, or every later field will be read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bs);
        dest.writeLong(si);
        dest.writeLong(tm);
        dest.writeInt(ct);
        dest.writeString(co);
        dest.writeLong(ui);
        dest.writeString(nn);
        dest.writeString(ia);
        dest.writeLong(vi);
        dest.writeInt(ut);
        dest.writeString(ts);
        dest.writeString(gn);
        dest.writeLong(gi);
        dest.writeInt(gs);
    }
}
