/*
 * Carries one push stream's fields across Android components as a Parcelable. They are written and
 * read in declaration order: the long id, the two int statuses, then the address and alias
 * strings.
 */
package com.quavelio.starspace.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:直播推流地址信息
 */

public class MobileLivePushAddr implements Parcelable {

    public long streamId;//流id
    public int useStatus;// 使用状态
    public int switchStatus;// 切换状态
    public String pushStreamAddr;// 推流地址
    public String alias;// 流别名


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format shared with the Parcel constructor. useStatus and
        // switchStatus are both ints, so swapping them on one side would not fail but would
        // exchange their values.
        dest.writeLong(this.streamId);
        dest.writeInt(this.useStatus);
        dest.writeInt(this.switchStatus);
        dest.writeString(this.pushStreamAddr);
        dest.writeString(this.alias);
    }

    public MobileLivePushAddr() {
    }

    protected MobileLivePushAddr(Parcel in) {
        this.streamId = in.readLong();
        this.useStatus = in.readInt();
        this.switchStatus = in.readInt();
        this.pushStreamAddr = in.readString();
        this.alias = in.readString();
    }

    public static final Parcelable.Creator<MobileLivePushAddr> CREATOR =
            new Parcelable.Creator<MobileLivePushAddr>() {
                @Override
                public MobileLivePushAddr createFromParcel(Parcel source) {
                    return new MobileLivePushAddr(source);
                }

                @Override
                public MobileLivePushAddr[] newArray(int size) {
                    return new MobileLivePushAddr[size];
                }
            };
}
