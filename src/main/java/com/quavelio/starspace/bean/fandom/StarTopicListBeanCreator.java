/*
 * Rebuilds StarTopicListBean objects, including their TopicBean list, from a Parcel through the
 * protected constructor, and makes arrays of the requested size.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

final class StarTopicListBeanCreator implements Parcelable.Creator<StarTopicListBean> {
    StarTopicListBeanCreator() {
    }

    public final StarTopicListBean createFromParcel(Parcel source) {
        return new StarTopicListBean(source);
    }

    public final StarTopicListBean[] newArray(int size) {
        return new StarTopicListBean[size];
    }
}
