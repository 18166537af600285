/*
 * Parcelable record of fourteen public fields. It can be filled field by field or all at once
 * through the full constructor. The Parcel constructor and writeToParcel handle the fields in one
 * identical order, and toString lists them in that order for logging.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 弹幕礼物
 */
public class TypeBarrageGift implements Parcelable {

    public int bs; /* 消息类型 */
    public long si; /* 消息唯一标识 */
    public long tm; /* 消息发送的时间 */
    public String co; /*内容*/
    public long ui; /* 发送者id */
    public String nn; /* 发送者名称 */
    public String ia;  /* 发送者头像 */
    /**
     * vl is an int, unlike its long neighbours, so it is written with writeInt; the reader must
     * use readInt at the same position.
     */
    public int vl;
    public long vi;  /* 视频id */
    public int ut;  /* 用户身份 */

    /**
     * Read and written between ut and gn; a new field must be added at the same position in both
     * parcel methods.
     */
    public String sn;
    public String gn;  /* 礼物名称 */
    public long gi; /* 礼物ID */
    public int at;  /* 礼物属性  */

    public TypeBarrageGift() {
    }

    /**
     * Assigns all fourteen fields from the arguments in declaration order, taking them as given,
     * nulls included.
     */
    public TypeBarrageGift(int bs, long si, long tm, String co, long ui, String nn, String ia, int vl, long vi, int ut, String sn, String gn, long gi, int at) {
        this.bs = bs;
        this.si = si;
        this.tm = tm;
        this.co = co;
        this.ui = ui;
        this.nn = nn;
        this.ia = ia;
        this.vl = vl;
        this.vi = vi;
        this.ut = ut;
        this.sn = sn;
        this.gn = gn;
        this.gi = gi;
        this.at = at;
    }

    /**
     * Each read uses the same type as the matching write, so the fields stay aligned. A mismatch,
     * for example readInt where writeLong was used, would misalign every later field.
     */
    protected TypeBarrageGift(Parcel in) {
        bs = in.readInt();
        si = in.readLong();
        tm = in.readLong();
        co = in.readString();
        ui = in.readLong();
        nn = in.readString();
        ia = in.readString();
        vl = in.readInt();
        vi = in.readLong();
        ut = in.readInt();
        sn = in.readString();
        gn = in.readString();
        gi = in.readLong();
        at = in.readInt();
    }

    /**
     * LMsgResult uses this CREATOR with createTypedArrayList to rebuild the entries of
     * typeBarrageGiftList.
     */
    public static final Creator<TypeBarrageGift> CREATOR = new Creator<TypeBarrageGift>() {
        @Override
        public TypeBarrageGift createFromParcel(Parcel in) {
            return new TypeBarrageGift(in);
        }

        @Override
        public TypeBarrageGift[] newArray(int size) {
            return new TypeBarrageGift[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TypeBarrageGift{" +
                "bs=" + bs +
                ", si=" + si +
                ", tm=" + tm +
                ", co='" + co + '\'' +
                ", ui=" + ui +
                ", nn='" + nn + '\'' +
                ", ia='" + ia + '\'' +
                ", vl=" + vl +
                ", vi=" + vi +
                ", ut=" + ut +
                ", sn='" + sn + '\'' +
                ", gn='" + gn + '\'' +
                ", gi=" + gi +
                ", at=" + at +
                '}';
    }

    /**
     * The order here is the parcel layout: bs, si, tm, co, ui, nn, ia, vl, vi, ut, sn, gn, gi, at.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bs);
        dest.writeLong(si);
        dest.writeLong(tm);
        dest.writeString(co);
        dest.writeLong(ui);
        dest.writeString(nn);
        dest.writeString(ia);
        dest.writeInt(vl);
        dest.writeLong(vi);
        dest.writeInt(ut);
        dest.writeString(sn);
        dest.writeString(gn);
        dest.writeLong(gi);
        dest.writeInt(at);
    }
}
