/*
 * Parcelable record of seventeen public fields that Android can flatten into a Parcel and rebuild.
 * The fields are written and read in declaration order, and toString prints every field in that
 * same order for logging.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeComm implements Parcelable {


    public int bs;  /* 消息类型 */
    public long si;   /* 消息唯一标识 */
    public long tm;  /* 消息发送的时间 */
    public String co;  /* 内容 */
    public long ui; /* 发送者id */
    /**
     * vl comes right after ui here, but in TypeBarrageGift it follows ia. The two classes' parcel
     * layouts therefore differ, and neither can be read with the other's constructor.
     */
    public int vl;
    public String nn;/* 发送者名称 */
    public String ia;  /* 发送者头像 */
    public long vi;  /* 视频id */
    public int ut;  /* 用户身份 */
    public String gn;  /* 礼物名称 */
    public long gi; /* 礼物ID */
    public int gs; //礼物状态
    public int gp; //价格
    public String sn; //明星名称
    public int tt;  //消息转义类型
    public String highLightText; //需要高亮显示的文字

    public TypeComm() {
    }


    /**
     * Reads start with bs and end with highLightText, matching writeToParcel line for line; a
     * string written as null comes back as null.
     */
    protected TypeComm(Parcel in) {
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
        gn = in.readString();
        gi = in.readLong();
        gs = in.readInt();
        gp = in.readInt();
        sn = in.readString();
        tt = in.readInt();
        highLightText = in.readString();
    }

    /**
     * LMsgResult uses this CREATOR with createTypedArrayList to rebuild the entries of
     * typeCommList.
     */
    public static final Creator<TypeComm> CREATOR = new Creator<TypeComm>() {
        @Override
        public TypeComm createFromParcel(Parcel in) {
            return new TypeComm(in);
        }

        @Override
        public TypeComm[] newArray(int size) {
            return new TypeComm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * String fields are quoted, so an empty co prints as co='' and a null one as co='null'.
     */
    @Override
    public String toString() {
        return "TypeComm{" +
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
                ", gn='" + gn + '\'' +
                ", gi=" + gi +
                ", gs=" + gs +
                ", gp=" + gp +
                ", sn='" + sn + '\'' +
                ", tt=" + tt +
                ", highLightText='" + highLightText + '\'' +
                '}';
    }

    /**
     * Int fields use writeInt and long fields use writeLong; the Parcel constructor must use the
     * matching read for each field to stay aligned.
     */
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
        dest.writeString(gn);
        dest.writeLong(gi);
        dest.writeInt(gs);
        dest.writeInt(gp);
        dest.writeString(sn);
        dest.writeInt(tt);
        dest.writeString(highLightText);
    }
}
