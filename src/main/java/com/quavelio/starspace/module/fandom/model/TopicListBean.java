/*
 * Holds one page of topics with minId and maxId bounds, page number and size, a hasStarTopic flag
 * and the TopicBean list, parceled in that field order with TopicBean handling each element.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopicListBean implements Parcelable {

    public String minId;
    public String maxId;
    public int pageNo;
    public int pageSize;
    public int hasStarTopic;
    public List<TopicBean> data;


    /**
     * Reads the two id strings, then three ints, then the list, the same order writeToParcel uses;
     * the list comes back null if it was written as null.
     */
    protected TopicListBean(Parcel in) {
        minId = in.readString();
        maxId = in.readString();
        pageNo = in.readInt();
        pageSize = in.readInt();
        hasStarTopic = in.readInt();
        data = in.createTypedArrayList(TopicBean.CREATOR);
    }

    public TopicListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(minId);
        dest.writeString(maxId);
        dest.writeInt(pageNo);
        dest.writeInt(pageSize);
        dest.writeInt(hasStarTopic);
        // Hands each element to TopicBean.writeToParcel; the list stays the last thing written
        // because the constructor reads it last.
        dest.writeTypedList(data);
    }

    public static final Creator<TopicListBean> CREATOR = new Creator<TopicListBean>() {
        @Override
        public TopicListBean createFromParcel(Parcel in) {
            return new TopicListBean(in);
        }

        @Override
        public TopicListBean[] newArray(int size) {
            return new TopicListBean[size];
        }
    };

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
}
