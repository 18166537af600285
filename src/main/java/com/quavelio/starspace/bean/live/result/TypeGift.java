/*
 * Carries one gift event as public fields that the all-argument constructor, direct assignment or
 * Gson can fill, and that the Android Parcel mechanism copies between components. writeToParcel
 * flattens the seventeen fields in a fixed sequence. CREATOR rebuilds an instance through the
 * Parcel constructor, which reads that same sequence back, so the two methods must stay in
 * lockstep. getAllPrice derives a total from the count and unit price fields.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 礼物消息
 */
public class TypeGift implements Parcelable {



    public int bs;  //业务类型

    public long si; //赠送人ID

    public long tm;

    public String co;// 直播间封面

    public long ui; //收礼人ID

    public int vl;//幸运值/热度

    public String nn;//赠送人昵称

    public String ia;//赠送人头像

    public long vi;//视频id

    public int ut;//单位

    public String gn;//礼物名称

    public long gi;//礼物id

    public int gs;//礼物数量

    public int gp;//礼物价格

    public String sn;//场景名称

    public int at;//动作类型

    /**
     * Gson reads and writes this field under the JSON key hlt, while every other field uses its
     * own name as its key.
     */
    @SerializedName("hlt")
    public String highLightText;


    /**
     * Leaves every number at 0 and every string null, so fields can be assigned one by one
     * afterwards.
     */
    public TypeGift() {
    }

    /**
     * Assigns each argument to the field at the same position in the declaration order, so
     * arguments must be passed in that order.
     */
    public TypeGift(int businessType, long senderId, long time, String coverUrl, long userId, int value, String nickName, String avatarUrl, long videoId, int unitType, String giftName, long giftId, int giftCount, int giftPrice, String sceneName, int actionType, String highLightText) {
        this.bs = businessType;
        this.si = senderId;
        this.tm = time;
        this.co = coverUrl;
        this.ui = userId;
        this.vl = value;
        this.nn = nickName;
        this.ia = avatarUrl;
        this.vi = videoId;
        this.ut = unitType;
        this.gn = giftName;
        this.gi = giftId;
        this.gs = giftCount;
        this.gp = giftPrice;
        this.sn = sceneName;
        this.at = actionType;
        this.highLightText = highLightText;
    }

    /**
     * Must read in exactly the order writeToParcel writes: int, long, long, string and so on.
     * Moving or adding a field on only one side shifts every later value into the wrong field.
     */
    protected TypeGift(Parcel in) {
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
        at = in.readInt();
        highLightText = in.readString();
    }

    /**
     * Multiplies gs by gp in int arithmetic. For example, 3 gifts at a price of 20 give 60, and a
     * count of 0 gives 0.
     */
    public int getAllPrice(){
        return gs*gp;
    }

    /**
     * Android looks up this public static field by its exact name to recreate instances when
     * reading a parcel.
     */
    public static final Creator<TypeGift> CREATOR = new Creator<TypeGift>() {
        @Override
        public TypeGift createFromParcel(Parcel in) {
            return new TypeGift(in);
        }

        @Override
        public TypeGift[] newArray(int size) {
            return new TypeGift[size];
        }
    };

    @Override
    public String toString() {
        return "TypeGift{" +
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
                ", at=" + at +
                ", highLightText='" + highLightText + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A string written here as null comes back as null from readString in the Parcel constructor.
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
        dest.writeInt(at);
        dest.writeString(highLightText);
    }
}
