/*
 * Rebuilds BaseStarUserBean objects from a Parcel using the protected constructor, and makes
 * BaseStarUserBean arrays of the requested size for CREATOR.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseStarUserBeanCreator implements Parcelable.Creator<BaseStarUserBean> {
    BaseStarUserBeanCreator() {
    }

    public final BaseStarUserBean createFromParcel(Parcel source) {
        return new BaseStarUserBean(source);
    }

    public final BaseStarUserBean[] newArray(int size) {
        return new BaseStarUserBean[size];
    }
}
