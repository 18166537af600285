/*
 * Rebuilds a TopicBean from a Parcel and makes typed arrays; TopicBean.CREATOR exposes it.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ​话题item
 */

final class TopicBeanCreator implements Parcelable.Creator<TopicBean> {
    public final TopicBean createFromParcel(Parcel in) {
        return new TopicBean(in);
    }

    public final TopicBean[] newArray(int size) {
        return new TopicBean[size];
    }
}
