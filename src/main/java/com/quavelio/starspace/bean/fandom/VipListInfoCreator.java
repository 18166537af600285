/*
 * Rebuilds a VipListInfo from a Parcel and makes typed arrays; VipListInfo.CREATOR exposes it.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员信息
 */

final class VipListInfoCreator implements Parcelable.Creator<VipListInfo> {
    public final VipListInfo createFromParcel(Parcel in) {
        return new VipListInfo(in);
    }

    public final VipListInfo[] newArray(int size) {
        return new VipListInfo[size];
    }
}
