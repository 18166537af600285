/*
 * Rebuilds a TopicListBean from a Parcel and makes typed arrays; TopicListBean.CREATOR exposes it.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ​话题list
 */

final class TopicListBeanCreator implements Parcelable.Creator<TopicListBean>{
    public final TopicListBean createFromParcel(Parcel in) {
        return new TopicListBean(in);
    }

    public final TopicListBean[] newArray(int size) {
        return new TopicListBean[size];
    }
}
