/*
 * Carries one page of topics as a Parcelable: the minId and maxId bounds, the page number and
 * size, a flag and the list of TopicBean items. The Parcel constructor reads the five scalar
 * fields in the same order as writeToParcel and then rebuilds the list through TopicBean.CREATOR.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * ​话题list
 */

public class TopicListBean implements Parcelable {

    public String minId;
    public String maxId;
    public int pageNo;
    public int pageSize;
    public int hasStarTopic;
    public List<TopicBean> data;

    public static final Creator<TopicListBean> CREATOR = new TopicListBeanCreator();

    public TopicListBean() {
    }

    protected TopicListBean(Parcel in) {
        minId = in.readString();
        maxId = in.readString();
        pageNo = in.readInt();
        pageSize = in.readInt();
        hasStarTopic = in.readInt();
        // Each element is rebuilt through TopicBean.CREATOR; a list written as null comes back as
        // null, and an empty list comes back empty.
        data = in.createTypedArrayList(TopicBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TopicListBean{" +
                "minId='" + minId + '\'' +
                ", maxId='" + maxId + '\'' +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", hasStarTopic=" + hasStarTopic +
                ", data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(minId);
        dest.writeString(maxId);
        dest.writeInt(pageNo);
        dest.writeInt(pageSize);
        dest.writeInt(hasStarTopic);
        // Each topic is written with its own writeToParcel, so a change to TopicBean's field order
        // also changes what this list reads back.
        dest.writeTypedList(data);
    }
}
